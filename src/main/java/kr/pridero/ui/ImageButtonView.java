package kr.pridero.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.pridero.core.BitmapResource;
import kr.pridero.core.Engine;
import kr.pridero.core.ImageMatrix;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants.ButtonState;
import kr.pridero.ui.base.UiConstants.ViewType;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Image button with a base image and separate images per state. The base image is set directly;
 * state images are queued to handleMessage.
 */
public class ImageButtonView extends ComponentBase {
	// Image scaling.
	protected Vector2					scale 			= new Vector2(1.0f);
	protected boolean					keepImageSize 	= false;
	// Button state data.
	protected boolean					doubleClickEnabled	= false;
	// Button state.
	protected ButtonState				state 			= ButtonState.EBTNS_IDLE;
	// Images for button state.
	protected BitmapResource[]			stateImages 	= new BitmapResource[ButtonState.EBTNS_MAX.getState()];
	// Image drawables.
	protected Drawable[]				stateDrawables	= new Drawable[ButtonState.EBTNS_MAX.getState()];
	// Resources for the view.
	protected BitmapResource			image			= null;
	protected Drawable					drawable		= null;
	// UI elements.
	protected ImageButton				imageView;
	
	/**
	 * Message types accepted by a button view.
	 */
	protected enum MessageType {
		/**
		 * Ordinals serve as Message.what codes.
		 */
		EHM_SET_IMG,
		EHM_SET_IMG_ALPHA
	}
	
	/**
	 * Constructor for ImageButtonView.
	 * 
	 * @param	c	The application context.
	 * @param	id	The widget's identifier.
	 */
	public ImageButtonView(Context c, String id) {
		super.init(c, id);
	 	
		layoutParams 	= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		imageView 		= new ImageButton(context);
		imageView.setLayoutParams(layoutParams);
		// imageView must exist before this call, because the override attaches the listener to it.
		setTouchListener(new TouchHandler(this));
		setLayer(0);
	}
	
	@Override
	public void setTouchListener(TouchHandler listener) {
		super.setTouchListener(listener);
		imageView.setOnTouchListener(touchHandler);	
	}
	
	/**
	 * Release the widget.
	 */
	@Override
	public void destroy() {
		// Images are released and the view detached from its parent before the base class releases
		// the widget.
		clearImage();
		clearStateImage(ButtonState.EBTNS_IDLE);
		clearStateImage(ButtonState.EBTNS_PRESS);
		
		clearParent((ViewGroup) imageView.getParent());
		super.destroy();
	}
	
	/**
	 * Returns an identifier describing the view's type.
	 *
	 * @return	The view type.
	 */
	@Override
	public ViewType getType() {
		return ViewType.EGUT_BTN_IMG;
	}
	
	/**
	 * Release a state image and drawable.
	 * 
	 * @param	state	The button state.
	 */
	protected void clearStateImage(ButtonState state) {
		// handleMessage ignores a null drawable, so this message leaves the shown image in place.
		sendImage(null);
		
		if (null != stateImages[state.getState()]) {
			if (null != stateDrawables[state.getState()]) {
				// For drawables of this type, the bitmap is returned to the resource with
				// releaseScaled before the resource is unloaded.
				if (stateDrawables[state.getState()] instanceof RoundedBitmapDrawable) {
					Bitmap bitmap = ((RoundedBitmapDrawable) stateDrawables[state.getState()]).getBitmap();
					stateImages[state.getState()].releaseScaled(bitmap);
				}
				stateDrawables[state.getState()] = null;
			}
			
			Engine.getResources().unload(stateImages[state.getState()]);
			stateImages[state.getState()] = null;
		}
	}
	
	/**
	 * Release the assigned image and drawable.
	 */
	protected void clearImage() {
		// Unlike state images, the base image is cleared at once rather than queued.
		setImageDrawable(null);
		
		if (null != image) {
			if (null != drawable) {
				if (drawable instanceof RoundedBitmapDrawable)
					image.releaseScaled(((RoundedBitmapDrawable) drawable).getBitmap());
				drawable = null;
			}
			
			Engine.getResources().unload(image);
			image = null;
		}
	}
	
	/**
	 * Schedule image drawable.
	 * 
	 * @param	d	Drawable to set.
	 */
	protected void sendImage(Drawable d) {
		handler.sendMessage(handler.obtainMessage(MessageType.EHM_SET_IMG.ordinal(), d));
	}
	
	/**
	 * Sets the button image immediately.
	 * 
	 * @param	d	Image drawable.
	 */
	protected void setImageDrawable(Drawable d) {
		if (imageView != null) 
			imageView.setImageDrawable(d);
	}
	
	/**
	 * Sets the button image.
	 * 
	 * @param	fileName	File name.
	 */
	public void setImage(String fileName){
		loadImage(fileName, false);
	}
	
	/**
	 * Loads the button image.
	 * 
	 * @param	fileName	File name.
	 * @param	isMultiThread	Load in the background.
	 */
	public void loadImage(String fileName, boolean isMultiThread){
		// A call with the current file name does nothing. isMultiThread is passed to preload; setImage
		// passes false.
		if (image == null || !fileName.equals(image.getName())) {
			clearImage();
			
			Engine.getResources().preload(BitmapResource.class, context, fileName, isMultiThread);
			
			image = (BitmapResource) Engine.getResources().get(fileName);
			updateImage();
		}
	}
	
	/**
	 * Assign a state image for a button.
	 * 
	 * @param	state		Button state.
	 * @param	fileName	Image asset file or resource.
	 */
	public void setStateImage(ButtonState state, String fileName) {
		// EBTNS_MAX is the state count, not a state, so it is ignored.
		if(ButtonState.EBTNS_MAX != state) {
			BitmapResource img = stateImages[state.getState()];
			if (null == img || !fileName.equals(img.getName())) {
				// The old image of this state is always released first, whether or not the state
				// is being shown.
				clearStateImage(state);
				
				Engine.getResources().preload(BitmapResource.class, context, fileName, true);
				
				stateImages[state.getState()] = (BitmapResource) Engine.getResources().get(fileName);
				updateStateImage();
			}
		}
	}
	
	/**
	 * Sets the transparency of the button view.
	 * 
	 * @param	alpha	Transparency value between 0.0f - 1.0f.
	 */
	@SuppressLint("NewApi")
	protected void setImageAlpha(float alpha) {
		// Alpha 0.0 to 1.0 maps to 0 to 255 and is truncated. For example, 0.5 gives 127.
		// setImageAlpha exists only from API 16; older levels use setAlpha(int).
		if (true == Engine.getScreen().isApiAtLeast(Build.VERSION_CODES.JELLY_BEAN))
			imageView.setImageAlpha((int)(alpha * 255));
		else 
			imageView.setAlpha((int) (alpha * 255));
	}
	
	/**
	 * Sets whether the original image size is used or not.
	 * 
	 * @param	enabled	Enable/disable.
	 */
	public void setKeepImageSize(boolean enabled) {
		if (keepImageSize != enabled) {
			keepImageSize 	= enabled;
		}
	}
	
	/**
	 * Apply a scaling value to a button view.
	 * 
	 * @param	s	Scalar.
	 */
	public void setScale(float s) {
		// Used only when keepImageSize is set, and takes effect at the next layout.
		scale.width	= s;
		scale.height	= s;
	}
	
	/**
	 * Returns the size of the button image.
	 *
	 * @return	The size of the image.
	 */
	protected Vector2	getImageSize(){
		// With keepImageSize set and an image for the current state, the result is that image's
		// size times the scale in device pixels. Otherwise it is size.
		Vector2 imageSize = new Vector2(size);
		if(true == keepImageSize && stateImages[state.getState()] != null){
			imageSize = stateImages[state.getState()].getSize();
	
			imageSize.multiply(scale.toDevicePixels(context));
		}
		return imageSize;
	}

	/**
	 * Returns the size of the button view.
	 *
	 * @return	The size of the view.
	 */
	@Override
	public Vector2 getSize(){
		// inverseScale turns the device size back into the units that size uses.
		return true == keepImageSize ? getImageSize().inverseScale(context) : size;
	}

	/**
	 * Update the widget layout.
	 *
	 */
	@Override
	public void layoutContent() {
		if (layoutParams != null) {
			Vector2 currentSize = getSize();
			
			// The anchor point is negated so the chosen anchor of the button lands on offset.
			Vector2 off = LayoutAnchors.anchorPoint(anchor, currentSize.width, currentSize.height);
			off.negate();
			
			Vector2 loc = new Vector2(offset);
			loc.add(off);
			
			Vector2 layoutSize = true == keepImageSize ? getImageSize() : size.toDevicePixels(context);
			
			layoutParams.width 	= (int)layoutSize.width;
			layoutParams.height = (int)layoutSize.height;
			// layoutParams is the object given to imageView, so changing it changes the view's
			// layout. Only the left and top margins position the button.
			layoutParams.setMargins((int)loc.toDevicePixels(context).width, (int)loc.toDevicePixels(context).height, 0, 0);			
			imageView.setPadding(0, 0, 0, 0);
			
			applyMatrix();
			layoutDirty = false;
		}
	}
	
	/**
	 * Apply transform matrix for scaling.
	 */
	protected void applyMatrix() {
		if ((this.layoutParams != null) && (this.imageView != null) && true == this.keepImageSize) {
			ImageMatrix matrix = new ImageMatrix();		
			matrix.setScale(this.scale.toDevicePixels(this.context));
			// setImageMatrix takes effect only with ScaleType.MATRIX.
			this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
			this.imageView.setImageMatrix(matrix.toMatrix(this.context));
		}
	}
	
	/**
	 * Button press event.
	 * 
	 * @param	id	The touch event identifier.
	 */
	@Override
	public void onPress(String id) {
		if (state != ButtonState.EBTNS_PRESS) {
			state = ButtonState.EBTNS_PRESS;
			updateStateImage();
			Engine.getEvents().post(UiEvent.EUI_BTN_DOWN.getValue(), getId().hashCode(), 0, null);
		}
	}
	
	/**
	 * A long press event from the gesture detector.
	 * 
	 * @param	id 		The long press event ID.
	 * @param 	down	True start event, false end event.
	 */
	@Override
	public void onLongPress(String id, boolean down) {
		if (true == down) {
			Engine.getEvents().post(UiEvent.EUI_BTN_DOWN_LONG.getValue(), getId().hashCode(), 0, null);
		}
	}

	/**
	 * Button release event.
	 * 
	 * @param	id			The flicked touch event ID.
	 * @param	isInside	True when the release completes a click.
	 * @param	longPressed	A long press event previously registered.
	 * @param	doubleClicked	Two clicks registered.
	 */
	@Override
	public void onRelease(String id, boolean isInside, boolean longPressed, boolean doubleClicked) {
		// Unlike TextButton, a release after a long press posts BTN_UP_LONG, and the widget itself
		// goes out as the event payload.
		if (state != ButtonState.EBTNS_IDLE) {
			state = ButtonState.EBTNS_IDLE;
			updateStateImage();
			
			if (true == isInside) {
				if (true == doubleClickEnabled && true == doubleClicked) {
					Engine.getEvents().post(UiEvent.EUI_BTN_DOUBLE.getValue(), getId().hashCode(), 0, this);
				} 
				else {
					Engine.getEvents().post(false == longPressed ? UiEvent.EUI_BTN_UP.getValue() : 
						UiEvent.EUI_BTN_UP_LONG.getValue(), getId().hashCode(), 0, this);
				}
			}
		}
	}
	
	/**
	 * Update the assigned image.
	 */
	protected void updateImage() {
		// A resource that is not ready leaves the view unchanged until onEvent calls again.
		if (image != null && true == image.isReady()) {
			drawable = image.getDrawable(context);
			setImageDrawable(drawable);
		}
	}
	
	/**
	 * Update the assigned state image.
	 */
	protected void updateStateImage() {
		BitmapResource img = stateImages[state.getState()];
		if (img != null && true == img.isReady()) {		
			stateDrawables[state.getState()] = img.getDrawable(context);
			sendImage(stateDrawables[state.getState()]);
		}
	}
	
	/**
	 * Get the image view associated with this widget.
	 */
	@Override
	public View getView() {
		return imageView;
	}

	/**
	 * Set the visibility of the widget.
	 * 
	 * @param	flag	Visibility state.
	 */
	@Override
	public void setVisible(boolean flag) {	
		if (true == layoutDirty){
			layoutContent();
		}
		
		if (isVisible() != flag) {
			imageView.setVisibility(true == flag ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Check visibility of the image button.
	 */
	@Override
	public boolean isVisible() {
		return imageView != null && imageView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Observer message receiver.
	 * 
	 * @param	obj		Observable.
	 * @param	e		Event.
	 * @param	target	Target image resource.
	 */
	@Override
	protected void onEvent(int obj, int e, Loadable target) {
		// A resource can match both the base image and a state image; both are refreshed.
		if (target != null) {
			if (image != null && image.getName() == target.getName()) {
				updateImage();
				layoutContent();
			}
			
			for (int i = 0; i < stateImages.length; ++i) {
				if (stateImages[i] != null && stateImages[i].getName() == target.getName()) {
					if (i == state.getState()) {
						updateStateImage();
						layoutContent();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Message handler for drawing operations on the main thread.
	 * 
	 * @param	msg	Message parameter.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (MessageType.values().length > msg.what)
		switch (MessageType.values()[msg.what]) {
			case EHM_SET_IMG: {
				Drawable d = (Drawable) msg.obj;
				// Null is skipped, which is what makes clearing a state image leave the view as it
				// was.
				if (d != null) 
					setImageDrawable(d);
			}
				break;
			
			case EHM_SET_IMG_ALPHA:
				// msg.obj must be a Float.
				setImageAlpha(((Float)msg.obj).floatValue());
				break;
			
			default:
				break;
		}
	}
}
