package kr.pridero.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import kr.pridero.core.BitmapResource;
import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.CommonTypes;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiConstants.ButtonState;
import kr.pridero.ui.base.UiConstants.PaddingSide;
import kr.pridero.ui.base.UiConstants.ViewType;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Button drawn by a single OutlinedTextView. State images become the view's background, and up to four
 * side images are shown as compound drawables. Both kinds of update are queued on handler and
 * applied in handleMessage.
 */
public class TextButton extends ComponentBase {
	// UI elements.
	protected OutlinedTextView			textView		= null;
	protected String					text			= "";
	protected float						textSize		= 0.f;
	protected int						textColor		= 0xFFF00000;
	// Button state data.
	protected boolean					pressedFlag		= false;
	protected boolean					doubleClickEnabled 		= false;
	protected boolean					compact			= false;
	// Image associated with the button.
	protected Vector2					imageOffset		= null;
	protected Vector2					imageSize		= new Vector2(0, 0);
	// Button state.
	protected ButtonState				state			= ButtonState.EBTNS_IDLE;
	// Images for button state.
	protected BitmapResource[]			stateImages 	= new BitmapResource[ButtonState.EBTNS_MAX.getState()];
	protected BitmapResource[]			compoundImages	= new BitmapResource[PaddingSide.ECPT_MAX.getSide()];
	// Image drawables.
	protected Drawable[]				stateDrawables	= new Drawable[ButtonState.EBTNS_MAX.getState()];
	protected Drawable[]				compoundDrawables = new Drawable[PaddingSide.ECPT_MAX.getSide()];
	
	/**
	 * Constructor for TextButton.
	 * 
	 * @param	c	The application context.
	 * @param	id	The widget's identifier.
	 */
	public TextButton(Context c, String id) {
		super.init(c, id);
		
		layoutParams 	= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textView 		= new OutlinedTextView(context);
		// With no transformation method, the text is shown exactly as set.
		textView.setTransformationMethod(null);
		textView.setLayoutParams(layoutParams);
		// textView must exist before this call, because the override attaches the listener to it.
		setTouchListener(new TouchHandler(this));
		
		setSize(UiConstants.defaultSize);
	}
	
	@Override
	public void setTouchListener(TouchHandler listener) {
		super.setTouchListener(listener);
		// textView is the view that receives touches, so the listener set up by the base class
		// goes on it.
		textView.setOnTouchListener(touchHandler);	
	}

	/**
	 * Release the widget.
	 */
	@Override
	public void destroy() {
		// Resources for both states and all sides are unloaded before the base class releases the
		// widget.
		clearStateImage(ButtonState.EBTNS_IDLE);
		clearStateImage(ButtonState.EBTNS_PRESS);
		clearCompoundImages();
		super.destroy();
	}
	
	/**
	 * Returns an identifier describing the view's type.
	 *
	 * @return	The view type.
	 */
	@Override
	public ViewType getType() {
		return ViewType.EGUT_BTN;
	}
	
	/**
	 * Release a state image and drawable.
	 * 
	 * @param	state	The button state.
	 */
	protected void clearStateImage(ButtonState state) {
		if (null != stateImages[state.getState()]) {
			Engine.getResources().unload(stateImages[state.getState()]);
			stateImages[state.getState()] = null;
		}
		
		// This clears the background whichever state is cleared. The clear is queued, so the view
		// keeps its old background until the message is handled.
		sendBackgroundImage(null);
		
		if (null != stateDrawables[state.getState()]) {
			stateDrawables[state.getState()] = null;
		}
	}
	
	/**
	 * Release compound images and drawables.
	 */
	protected void clearCompoundImages() {
		// The detach is queued ahead of the unloads, so the view drops its compound drawables when
		// the message runs.
		handler.sendEmptyMessage(MessageType.EHM_DESTROY_COMPOUND.ordinal());
		
		for (BitmapResource bi : compoundImages)
			Engine.getResources().unload(bi);
		
		for (int i = 0; i < PaddingSide.ECPT_MAX.getSide(); ++i) {
			if (null != compoundDrawables[i]) {
				compoundDrawables[i] = null;
			}
			compoundImages[i] = null;
		}
	}
	
	/**
	 * Sets the enabled state on the widget.
	 * 
	 * @param	flag	Enable flag.
	 */
	@Override
	protected void setEnabledState(boolean flag) {
		textView.setEnabled(flag);
		textView.setFocusable(flag);
		// textColor is kept while disabled, so enabling the button again restores it in place of
		// the fixed gray.
		textView.setTextColor(true == flag ? textColor : 0xFFCECECE);
	}
	
	/**
	 * Set the text on the button.
	 * 
	 * @param	str Text to display on the button.
	 */
	public void setText(String str) {
		// A null string leaves the current text unchanged.
		if (str != null && text != str) {
			text = str;
			if (textView != null) {
				textView.setText(text);
			}
		}
	}
	
	/**
	 * Set the text from another thread.
	 */
	public void setTextAsync(final String msg) {
	    // Null is dropped before posting. setText checks again when the runnable runs on the main
	    // looper, since text may have changed in between.
	    if (msg != null && text != msg) {
	    	new Handler(Looper.getMainLooper()).post(
	    			new Runnable() {
						public void run() {
							setText(msg);
						}
	    			}
	    	);
	    }
	}
	
	/**
	 * Set the position of the text within the button.
	 * 
	 * @param	a	Anchor describing the text alignment.
	 */
	public void setTextGravity(Anchor a) {
		textView.setGravity(LayoutAnchors.gravityOf(a));
	}
	
	/**
	 * Sets the button's text color.
	 * 
	 * @param	color	New color.
	 */
	public void setTextColor(int color) {
		textColor 	= color;
		textView.setTextColor(textColor);
	}
	
	/**
	 * Set the text outline width. See OutlinedTextView.
	 * 
	 * @param	width	Outline width.
	 */
	public void setOutlineWidth(int width) {
		textView.setStrokeWidth(width);
	}
	
	/**
	 * Set the text outline color. See OutlinedTextView.
	 * 
	 * @param	color	Outline color.
	 */
	public void setOutlineColor(int color) {
		textView.setStrokeColor(color);
	}

	/**
	 * Set the button's text size.
	 * 
	 * @param	size	Font size.
	 */
	public void setTextSize(float size) {
		// The new size is applied only when it differs from the stored one. It is converted to
		// device pixels before reaching the view.
		if (textSize != size) {
			textSize = size;
			
			Vector2 dp = new Vector2(size);
			float pixels = Engine.getScreen().convertSize(context, dp.toDevicePixels(context).width);
	
			textView.setTextSize(CommonTypes.SizeUnit.EMMT_SP.getValue(), pixels);
		}
	}
	
	/**
	 * Set the background image for the button.
	 * 
	 * @param	bg	Background image drawable.
	 */
	@SuppressLint("NewApi")
	public void setBackgroundImage(Drawable bg) {
		if (textView != null) {
			// setBackground exists only from API 16; older levels use setBackgroundDrawable.
			if (true == Engine.getScreen().isApiAtLeast(Build.VERSION_CODES.JELLY_BEAN)) 
				textView.setBackground(bg);
			else 
				textView.setBackgroundDrawable(bg);
			
			// A null state list animator stops the view animating when pressed. The method exists
			// only from API 21.
			if (true == Engine.getScreen().isApiAtLeast(Build.VERSION_CODES.LOLLIPOP))
				textView.setStateListAnimator(null);
		}
	}
	
	/**
	 * Schedule a background image change event.
	 * 
	 * @param	bg	Background image drawable.
	 */
	public void sendBackgroundImage(Drawable bg) {
		// The drawable travels in msg.obj. A null drawable clears the background when handled.
		handler.sendMessage(handler.obtainMessage(MessageType.EHM_SET_BGIMG.ordinal(), bg));
	}
	
	/**
	 * Assign an image to a button state.
	 * 
	 * @param	state		The button state specified.
	 * @param	fileName	A path to an image asset or resource.
	 */
	public void setStateImage(ButtonState state, String fileName){
		// EBTNS_MAX is the state count, not a state, so it is ignored.
		if(ButtonState.EBTNS_MAX != state) {
			BitmapResource img = stateImages[state.getState()];
			if (null == img || !fileName.equals(img.getName())) {
				// Only the state being shown has its background cleared before the image is
				// replaced; another state's old image is unloaded alone.
				if (this.state == state)
					clearStateImage(this.state);
				else
					Engine.getResources().unload(img);
				
				Engine.getResources().preload(BitmapResource.class, context, fileName, true);
				
				// The image may not be ready yet. updateStateImage then does nothing, and
				// onEvent applies the image once its resource reports a change.
				stateImages[state.getState()] = (BitmapResource) Engine.getResources().get(fileName);
				updateStateImage();
			}
		}
	}
	
	/**
	 * Set an assets image for each side.
	 */
	public void setCompoundImages(String[] fileNames, Vector2 size, Vector2 pos) {				
		imageOffset = new Vector2(pos);
		imageSize	= new Vector2(size);
		loadCompoundImages(fileNames);
	}
	
	/**
	 * Assign an image compound around the text.
	 * 
	 * @param	fileNames	Array of file paths where each entry corresponds to a side.
	 */
	public void loadCompoundImages(String[] fileNames) {
		// One entry is needed per side, indexed by PaddingSide. An empty string leaves that side
		// without an image; a null entry throws.
		if (PaddingSide.ECPT_MAX.getSide() != fileNames.length)
			throw new AssertionError("Check the image array num!");
		
		// Previous side images are detached and unloaded before the new ones load.
		clearCompoundImages();
		
		final int s = fileNames.length;
		for (int i = 0; i < s; ++i) {
			if (true != fileNames[i].isEmpty()) {
				Engine.getResources().preload(BitmapResource.class, context, fileNames[i], true);
				
				compoundImages[i] = (BitmapResource) Engine.getResources().get(fileNames[i]);
			}
		}
		
		updateCompoundDrawables();
	}
	
	public void setPressedFlag(boolean flag) {
		pressedFlag = flag;
	}
	
	/**
	 * Sets one image for both button states.
	 */
	public void setImage(String fileName) {
		setStateImage(ButtonState.EBTNS_IDLE, fileName);
		setStateImage(ButtonState.EBTNS_PRESS, fileName);
	}
	
	/**
	 * Switch compact mode.
	 */
	public void setCompact(boolean compact) {
		// Takes effect at the next layoutContent; no layout is requested here.
		this.compact = compact;
	}
	
	/**
	 * Update the widget layout.
	 */
	@Override
	public void layoutContent() {	
		if (layoutParams != null) {
			super.layoutContent();

			// Outside compact mode, view padding, drawable padding and font padding are all
			// removed so the view wraps the text tightly. Compact mode keeps whatever padding the
			// view already has.
			if (!compact) {
				textView.setPadding(0, 0, 0, 0);
				textView.setCompoundDrawablePadding(0);
				textView.setIncludeFontPadding(false);
			}
		}
	}
	
	/**
	 * Button press event.
	 * 
	 * @param	id	The touch event identifier.
	 */
	@Override
	public void onPress(String id) {
		// Acts only on the change into the pressed state, so repeated press callbacks post
		// BTN_DOWN once.
		if (state != ButtonState.EBTNS_PRESS) {
			state = ButtonState.EBTNS_PRESS;
			updateStateImage();
			Engine.getEvents().post(UiEvent.EUI_BTN_DOWN.getValue(), getId().hashCode(), 0, null);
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
		// Acts only when leaving the pressed state. A click requires the release to be inside.
		if (state != ButtonState.EBTNS_IDLE) {
			state = ButtonState.EBTNS_IDLE;
			updateStateImage();
			
			if (true == isInside) {
				// A double click takes precedence when enabled. After a long press no BTN_UP is
				// posted.
				if (true == doubleClickEnabled && true == doubleClicked) {
					Engine.getEvents().post(UiEvent.EUI_BTN_DOUBLE.getValue(), getId().hashCode(), 0, null);
				}
				else if (false == longPressed) {
					Engine.getEvents().post(UiEvent.EUI_BTN_UP.getValue(), getId().hashCode(), 0, null);
				}
			}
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
		// Only the start of a long press posts an event.
		if (true == down) {
			Engine.getEvents().post(UiEvent.EUI_BTN_DOWN_LONG.getValue(), getId().hashCode(), 0, null);
		}
	}
	
	/**
	 * Update assigned state image.
	 */
	protected void updateStateImage() {
		// Refers to the current state only. If its image is missing or not ready, the background
		// is left as it is.
		BitmapResource img = stateImages[state.getState()];
		if (img != null && true == img.isReady()) {
			stateDrawables[state.getState()] = img.getDrawable(context);
			sendBackgroundImage(stateDrawables[state.getState()]);
		}
	}
	
	/**
	 * Update all compound images.
	 */
	protected void updateCompoundDrawables() {
		// i follows the array slot, so each drawable lands at the PaddingSide index of its image.
		int i = 0;
		for (BitmapResource img : compoundImages) {
			if (img != null && true == img.isReady()) {
				// Without an offset the plain drawable is used. With one, the offset is converted
				// to pixels and passed to createDrawable.
				if (null == imageOffset)
					compoundDrawables[i] = img.getDrawable(context);
				else 
					compoundDrawables[i] = img.createDrawable(context, imageOffset.toDevicePixels(context).pixelsToDips(context));
				
				// setCompoundDrawables uses a drawable's existing bounds, so bounds must be set
				// here. Left and top come from imageSize; right and bottom come from the intrinsic
				// size.
				if (compoundDrawables[i] != null ) {
					Vector2 sizeDrawables = imageSize.toDevicePixels(context);
				    compoundDrawables[i].setBounds((int)sizeDrawables.width, (int)sizeDrawables.height,
				    						       compoundDrawables[i].getIntrinsicWidth(), compoundDrawables[i].getIntrinsicHeight());
				}
			}
			++i;
		}
		
		// Queued so the drawables are attached in handleMessage.
		handler.sendEmptyMessage(MessageType.EHM_SET_COMPOUND.ordinal());
	}

	/**
	 * Returns the button's text view.
	 * 
	 * @return	View
	 */
	@Override
	public View getView() {
		return textView;
	}
	
	/**
	 * Determine if the view is visible.
	 * 
	 * @return	true, if the view is visible.
	 */
	@Override
	public boolean isVisible() {
		return textView != null && textView.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// A pending layout is applied first, so the view becomes visible at its current layout.
		if (true == layoutDirty) {
			layoutContent();
		}
		
		if (isVisible() != visible) {
			// INVISIBLE keeps the view's space in the layout.
			textView.setVisibility(true == visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	@Override
	protected void onEvent(int obj, int e, Loadable target) {
		// Resources are matched by name. Only the image of the current state refreshes the view.
		// Other states pick up their drawable when the button switches to them.
		if (target != null) {		
			for (int i = 0; i < stateImages.length; ++i) {
				if (stateImages[i] != null && stateImages[i].getName() == target.getName()) {
					if (i == state.getState()) {
						updateStateImage();
						layoutContent();
					}
					break;
				}
			}
			
			// A match on any side rebuilds the drawables for all sides.
			for (BitmapResource img : compoundImages) {
				if (null != img && img.getName() == target.getName()) {
					updateCompoundDrawables();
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
		
		// what values outside this enum are left to the base class.
		if (MessageType.values().length > msg.what)
		switch (MessageType.values()[msg.what]) {		
			case EHM_SET_BGIMG:
				setBackgroundImage((Drawable) msg.obj);
				break;
				
			case EHM_SET_COMPOUND:
				if (textView != null) {
					// Argument order is left, top, right, bottom. A null slot leaves that side
					// empty.
					textView.setCompoundDrawables(compoundDrawables[PaddingSide.ECPT_LEFT.getSide()],  
												  compoundDrawables[PaddingSide.ECPT_TOP.getSide()], 
												  compoundDrawables[PaddingSide.ECPT_RIGHT.getSide()], 
												  compoundDrawables[PaddingSide.ECPT_BOTTOM.getSide()]);
				}
				break;
				
			case EHM_DESTROY_COMPOUND:
				if (textView != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
				break;
			
			default:
				break;
		}
	}
	
	/* Message type definitions */
	protected enum MessageType {
		EHM_SET_BGIMG,
		EHM_SET_COMPOUND,
		EHM_DESTROY_COMPOUND,
	}
}
