package kr.pridero.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import kr.pridero.core.BitmapResource;
import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Rect2;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.CommonTypes;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiConstants.PaddingSide;
import kr.pridero.ui.base.UiConstants.ViewType;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

/**
 * <b>Single line Text view</b> implementation
 * <br><br>
 * <p>
 * Allocate, initialize every resources and react to touch events of this text view.
 * You can set text and text properties.
 * This can use images for background and compound areas.
 * </p> 
 * 
 * <dl>
 * <dt><b>Dispatched UI Events:</b></dt>
 * 		<dd>{@link kr.pridero.ui.base.UiEvent#EUI_BTN_DOWN}</dd>
 * 		<dd>{@link kr.pridero.ui.base.UiEvent#EUI_BTN_DOWN_LONG}</dd>
 * 		<dd>{@link kr.pridero.ui.base.UiEvent#EUI_BTN_UP}</dd>
 * 		<dd>{@link kr.pridero.ui.base.UiEvent#EUI_BTN_DOUBLE}</dd>
 * </dl>
 * 
 * <br>
 * @see 
 * {@link ComponentBase}
 */
public class TextElement extends ComponentBase
{
// Members
	protected OutlinedTextView textView = null;
	protected float textSize = 0;
	protected String text;
	protected boolean checked = false;
	protected boolean doubleClickEnabled = false;
	
	protected Vector2 compoundSize = new Vector2(1);
	protected BitmapResource backgroundImage = null;
	/**
	 * Both arrays hold one slot per PaddingSide and are indexed by getSide().
	 */
	protected BitmapResource[] compoundImages = new BitmapResource[PaddingSide.ECPT_MAX.getSide()];
	protected Drawable backgroundDrawable = null;
	protected Drawable[] compoundDrawables = new Drawable[PaddingSide.ECPT_MAX.getSide()];
// Methods
	/**
	 * @param context Context to refer
	 * @param id Unique id to distinguish
	 */
	public TextElement(Context context, String id)
	{
		// init basics
		super.init(context, id);

		// create Layout Params
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
    	// create textView
		textView = new OutlinedTextView(this.context);
		textView.setLayoutParams(layoutParams);
		
		// The view id and every dispatched event use the hash of the element id.
		textView.setId(getId().hashCode());
		
		// The view uses WRAP_CONTENT until layout params are recomputed from this size.
		setSize(UiConstants.defaultSize);
	}
	@Override
	public void setTouchListener(TouchHandler l)
	{
		super.setTouchListener(l);
		textView.setOnTouchListener(touchHandler);
	}
	@Override
	public void onPress(String id)
	{
		Engine.getEventBus().dispatch(UiEvent.EUI_BTN_DOWN.getValue(),
				this.getId().hashCode(),
				0,
				null);
	}
	@Override
	public void onLongPress(String id, boolean activated)
	{
		// Only a long press the touch handler marks as activated is reported.
		if(true == activated)
		Engine.getEventBus().dispatch(UiEvent.EUI_BTN_DOWN_LONG.getValue(),
				this.getId().hashCode(),
				0,
				null);
	}
	@Override
	public void onRelease(String id, boolean isUpInside, boolean activatedEvt, boolean isDoubleClick)
	{
		if(true == isUpInside)
		{
			// A double click takes precedence over a plain up. A release after an activated long
			// press, or outside the view, sends nothing.
			if(true == doubleClickEnabled && true == isDoubleClick)
			Engine.getEventBus().dispatch(UiEvent.EUI_BTN_DOUBLE.getValue(),
					this.getId().hashCode(),
					0,
					null);
			else if(false == activatedEvt)
			Engine.getEventBus().dispatch(UiEvent.EUI_BTN_UP.getValue(),
					this.getId().hashCode(),
					0,
					null);
		}
	}
	@Override
	public void destroy()
	{
		releaseBackground();
		releaseCompound();
		
		super.destroy();
	}
	/**
	 * 백그라운드 이미지 해제
	 */
	protected void releaseBackground()
	{
		// The view drops the drawable before its bitmap resource is released. backgroundDrawable
		// is set in updateBackground.
		setBackground(null);
		if(null != backgroundImage)
		{
			if(null != backgroundDrawable && backgroundDrawable instanceof RoundedBitmapDrawable)
				backgroundImage.releaseScaled(((RoundedBitmapDrawable)backgroundDrawable).getBitmap());
			Engine.getResourceManager().release(backgroundImage);
		}
	}
	
	/**
	 * 압축배경 이미지 해제
	 */
	protected void releaseCompound()
	{
		// release image
		handler.sendEmptyMessage(TextMessage.EHM_DESTROY_COMPOUND.ordinal());
		if(null == compoundImages) return;
		
		if(null != compoundDrawables)
		{
			for(int idx = 0; idx < compoundDrawables.length; ++idx)
			{
				if(null != compoundDrawables[idx]
				&& compoundDrawables[idx] instanceof RoundedBitmapDrawable
				&& idx < compoundImages.length)
					compoundImages[idx].releaseScaled(((RoundedBitmapDrawable)compoundDrawables[idx]).getBitmap());
			}
		}
		for(BitmapResource c : compoundImages)
			Engine.getResourceManager().release(c);
		// Emptied, so a side left empty by the next call neither shows nor releases them again.
		Arrays.fill(compoundImages, null);
		Arrays.fill(compoundDrawables, null);
	}
	@Override
	public View getView()
	{
		return textView;
	}
	@Override
	public ViewType getType()
	{	
		return ViewType.EGUT_TEXT;
	}
	/**
	 * 문장 컴포넌트의 문장 지정 
	 * @param _text 지정 문자열
	 */
	public void setText(String _text)
	{
		// Null is ignored. Only a different String reference posts a view update, so an equal but
		// distinct string still reposts.
		if(_text != null && text != _text)
		{
			// save
			text = _text;
			handler.sendEmptyMessage(TextMessage.EHM_SET_TEXT.ordinal());
		}
	}
	/**
	 * 현재 텍스트 획득
	 * @return 현재 텍스트
	 */
	public String getText()
	{
		return text;
	}
	public void setGravity(LayoutAnchors.Anchor align)
	{
		textView.setGravity(LayoutAnchors.gravityOf(align));
	}
	public void setShadowLayer(float radius, float dx, float dy, int color)
	{
		textView.setShadowLayer(radius, dx, dy, color);
	}
	/**
	 * A shadow of the given color, 2 px blur, 1 px down and right.
	 */
	public void setShadowColor(int color)
	{
		setShadowLayer(2f, 1f, 1f, color);
	}
	/**
	 * A checked element is shown, an unchecked one hidden.
	 */
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		setVisible(checked);
	}
	public void setTextColor(int color)
	{
		textView.setTextColor(color);
	}
	public void setOutlineWidth(int width)
	{
		textView.setStrokeWidth(width);
	}
	public void setOutlineColor(int color)
	{
		textView.setStrokeColor(color);
	}
	/**
	 * Set text typeface
	 * 
	 * @param name
	 */
	public void setTypefaceFromAsset(String name, int style)
	{
		Typeface typeface = Typeface.createFromAsset
       			(context.getAssets(), name);
		textView.setTypeface(typeface, style);
	}
	/**
	 * Set text size (density dpi)
	 */
	public void setTextSizeSp(float _value)
	{
		if(textSize != _value)
		{
			// Save
			textSize = _value;
			// Convert unit from dp to sp
			Vector2 dpSize = new Vector2(_value);
			// The value is taken as dp, converted to device pixels, passed through convertFloat
			// and applied with the SP unit code.
			float sp = Engine.getDisplay().convertFloat(context, dpSize.toDevicePixels(context).width);
			textView.setTextSize(CommonTypes.SizeUnit.EMMT_SP.getValue(), sp);
		}
	}
	public float getTextSize()
	{
		return textSize;
	}
	public int getTextLength()
	{
		// Throws if no text has been set.
		return text.length();
	}
	/**
	 * Measure decent width with margin of text string
	 */
	public float measureWidth()
	{
		// measure text size
		Rect rect = new Rect();
		textView.getPaint().getTextBounds(getText(), 0, getTextLength(), rect);
		Vector2 calculated = new Vector2(rect.width(), 0.f);
		// Adds the average width of one character as margin, e.g. 200 px for 10 characters gives
		// 220; an empty text adds none.
		calculated.width += calculated.width / Math.max(1, getTextLength());
		
		// measure compound images
		int[] preset = new int[]{ PaddingSide.ECPT_LEFT.getSide(), PaddingSide.ECPT_RIGHT.getSide() };
		Vector2 compound = new Vector2(0f);
		for(int idx = 0; idx < preset.length; ++idx)
			if(null != compoundImages[preset[idx]]) compound.add(compoundImages[preset[idx]].getSize());
		if(0.0f < compound.width)
		{
			compound.multiply(compoundSize.toDevicePixels(context));
			compound = compound.inverseScale(context);
		}
		
		// return
		calculated = calculated.inverseScale(context);
		return compound.width + calculated.width;
	}
// Properties
	/**
	 * 백그라운드 이미지 지정
	 */
	public void setBackgroundImage(String name)
	{
		// Names are compared by reference. If the image is not ready, nothing is shown until
		// onEvent reports it.
		if(null == backgroundImage || name != backgroundImage.getName())
		{
			releaseBackground();
			Engine.getResourceManager().load(BitmapResource.class, context, name, true);
			backgroundImage = (BitmapResource)Engine.getResourceManager().get(name);
			updateBackground();
		}
	}
	/**
	 * 압축배경 이미지 지정
	 */
	public void setCompoundImages(String[] names, Vector2 _compoundSize)
	{
		compoundSize = _compoundSize;
		setCompoundImages(names);
	}
	/**
	 * 압축배경 이미지 지정
	 */
	public void setCompoundImages(String[] names)
	{
		// Exactly one name per side is required. Empty names leave that side unloaded, and a null
		// name throws.
		if(PaddingSide.ECPT_MAX.getSide() != names.length)
		{
			throw new AssertionError("Check the image array num!");
		}
		// Release
		releaseCompound();
		// Load images
		for(int idx = 0; idx < names.length; ++idx)
		{
			if(true == names[idx].isEmpty()) continue;
			Engine.getResourceManager().load(BitmapResource.class, context, names[idx], true);
			compoundImages[idx] = (BitmapResource)Engine.getResourceManager().get(names[idx]);
		}
		// set drawables
		updateCompound();
	}
	/**
	 * Update layout parameter of text element
	 */
	@Override
	public void layoutContent()
	{
		// Padding is always reset to zero, posted so it applies on the handler's pass.
		super.layoutContent();
		// Refresh padding of view itself
		Rect2 padding = new Rect2();
		padding.set(0, 0, 0, 0);
		handler.sendMessage(
				handler.obtainMessage(TextMessage.EHM_SET_PADDING.ordinal(), padding)
		);
	}
// Internal
	/**
	 * 백그라운드 이미지 업데이트
	 */
	protected void updateBackground()
	{
		if(null != backgroundImage && true == backgroundImage.isReady())
		{
			backgroundDrawable = backgroundImage.getDrawable(context);

			setBackground(backgroundDrawable);
		}
	}
	protected void updateCompound()
	{
		int idx = 0;
		for(BitmapResource img : compoundImages)
		{
			if(null != img && true == img.isReady())
			{
				compoundDrawables[idx] = img.getDrawable(context);

				if(null != compoundDrawables[idx])
				{
					Vector2 computed = compoundSize.toDevicePixels(context);
					// setCompoundDrawables uses existing bounds, so each drawable is sized here:
					// intrinsic 32x32 with a scale of (1.5,1.5) gives 48x48.
					compoundDrawables[idx].setBounds(0, 0,
							(int)(compoundDrawables[idx].getIntrinsicWidth() * computed.width),
							(int)(compoundDrawables[idx].getIntrinsicHeight() * computed.height));
				}
			}
			// next
			++idx;
		}
		handler.sendEmptyMessage(TextMessage.EHM_SET_COMPOUND.ordinal());
	}
	@Override
	public void setVisible(boolean visible)
	{
		if(true == layoutDirty) updateLayoutParams();
		if(isVisible() == visible) return;
		
		textView.setVisibility(true == visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public boolean isVisible()
	{
		return (null != textView && View.VISIBLE == textView.getVisibility());
	}
	@Override
	protected void onEvent(int engineID, int whatChanged, Loadable _ptr)
	{
		// Called when a resource finishes loading; it is matched to images by name reference.
		if(null == _ptr) return;

		// backgroundImage
		if(null != backgroundImage && backgroundImage.getName() == _ptr.getName())
		{
			updateBackground();
			updateLayoutParams();
		}

		// compoundImages
		for(BitmapResource img : compoundImages)
		{
			if(null != img && img.getName() == _ptr.getName())
			{
				// set drawables
				updateCompound();
				// Refreshing once covers every side, even when several sides share one resource.
				break;
			}
		}
	}
	// For message handler
	protected enum TextMessage
	{
		/**
		 * Ordinals are the message codes, so reordering constants changes what posted messages
		 * mean.
		 */
		EHM_SET_TEXT,
		EHM_SET_TEXT_SPANNED,
		EHM_SET_PADDING,
		EHM_SET_COMPOUND,
		EHM_DESTROY_COMPOUND
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		// get decision
		if(TextMessage.values().length <= msg.what) return;
		
		// branch
		switch(TextMessage.values()[msg.what])
		{
		case EHM_SET_TEXT:
			if(null != textView) textView.setText(text);
			break;
		case EHM_SET_TEXT_SPANNED:
			Spanned sp = (Spanned)msg.obj;
			if(null != textView) textView.setText(sp);
			break;
		case EHM_SET_PADDING:
			Rect2 tmpRect = (Rect2)msg.obj;
			if(null != textView)
			{
				textView.setPadding(
						(int)tmpRect.getLeft(),
						(int)tmpRect.getTop(),
						(int)tmpRect.getRight(),
						(int)tmpRect.getBottom()
				);
			}
			break;
		case EHM_SET_COMPOUND:
			if(null != textView)
			textView.setCompoundDrawables(
					compoundDrawables[PaddingSide.ECPT_LEFT.getSide()],
					compoundDrawables[PaddingSide.ECPT_TOP.getSide()],
					compoundDrawables[PaddingSide.ECPT_RIGHT.getSide()],
					compoundDrawables[PaddingSide.ECPT_BOTTOM.getSide()]
			);
			break;
		case EHM_DESTROY_COMPOUND:
			if(null != textView)
				textView.setCompoundDrawables(null, null, null, null);
			break;
		}
	}
}
