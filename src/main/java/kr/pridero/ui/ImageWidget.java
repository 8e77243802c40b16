package kr.pridero.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kr.pridero.core.BitmapResource;
import kr.pridero.core.Engine;
import kr.pridero.core.ImageMatrix;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Image component with two slots. The primary image is drawn as the background. The secondary
 * image is set as the ImageView content through the handler.
 */
public class ImageWidget extends ComponentBase
{
	protected ImageView imageView;
	protected BitmapResource secondaryImage;
	protected BitmapResource primaryImage;
	protected Drawable primaryDrawable;
	protected Drawable secondaryDrawable;
	protected Vector2 scale;
	protected boolean useImageSize;
	
	/**
	 * The radius is used only when it is above 0 and the drawable is a RoundedBitmapDrawable.
	 */
	protected float cornerRadius;
	
	public ImageWidget(final Context inContext, final String inName)
	{
		imageView = null;
		secondaryImage = null;
		primaryImage = null;
		primaryDrawable = null;
		secondaryDrawable = null;
		scale = new Vector2(1.0f);
		useImageSize = false;
		
		cornerRadius = 0.0f;
		
		super.init(inContext, inName);
		
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		imageView = new ImageView(context);
		imageView.setLayoutParams(layoutParams);
	}

	/**
	* 터치 리스너 설정 함수
	* 상위 객체에서 터치 핸들러를 할당받고
	* imageview 가 외부로부터 터치를 받을 준비하는 것이다.
	*/
	@Override
	public void setTouchListener(TouchHandler inTouchHandler)
	{
		super.setTouchListener(inTouchHandler);

		imageView.setOnTouchListener(touchHandler);
	}

	/**
	* 터치 다운 처리 함수
	* 메세지 큐로 터치한 객체를 전송한다.
	*/
	@Override
	public void onPress(final String id)
	{
    	// Posts this widget's name hash, not the id argument.
    	Engine.getMessageQueue().post(UiEvent.EUI_BTN_DOWN.getValue(), getName().hashCode(), 0, null);
	}

	/**
	* 터치 롱 다운 처리 함수
	* 메세지 큐로 터치한 객체를 전송한다.
	*/
	@Override
	public void onLongPress(final String id, boolean longPress)
	{
		if(true == longPress)
		{
	    	Engine.getMessageQueue().post(UiEvent.EUI_BTN_DOWN_LONG.getValue(), getName().hashCode(), 0, null);
		}
	}

	/**
	* 터치 업 처리 함수
	* 메세지 큐로 터치한 객체를 전송한다.
	*/
	@Override
	public void onRelease(final String id, boolean in, boolean longPress, boolean doubleClick)
	{
		if(true == in)
		{
			// A release that ends a long press posts nothing. This widget has no double-click
			// event.
			if(false == longPress)
			{
		    	Engine.getMessageQueue().post(UiEvent.EUI_BTN_UP.getValue(), getName().hashCode(), 0, null);
			}
		}
	}

	/**
	* 이미지뷰가 생성한 이미지 및 비트맵 해제 함수
	* 현재 쓰는 프라이머리, 세컨더리 를 해제하고
	* 레이아웃에 자식으로 부착된 이미지뷰를 제거한다.
	*/
	@Override
	public void destroy()
	{
		releasePrimary();
		releaseSecondary();

		clearParent((ViewGroup)imageView.getParent());

		super.destroy();
	}

	/**
	* 현재 컴포넌트 타입 반환 함수
	* 이미지 뷰 타입을 반환한다.
	*/
	@Override
	public UiConstants.ViewType getType()
	{
		return UiConstants.ViewType.EGUT_IMG_VIEW;
	}

	/**
	* 프라이머리 해제 함수
	* 이미지 뷰의 백그라운드를 null 로, 프라이머리 이미지 데이터를 리소스 매니저에서 해제한다.
	*/
	protected void releasePrimary()
	{
		// The background is cleared first. Then the scaled bitmap is handed back, and last the
		// resource is released through the loader.
		setBackground(null);
		// Release background drawable
		if(null != primaryImage)
		{
			if(null != primaryDrawable)
			{
				if(primaryDrawable instanceof RoundedBitmapDrawable)
				{
					// Only bitmaps from a RoundedBitmapDrawable are passed to releaseScaled.
					primaryImage.releaseScaled(((RoundedBitmapDrawable)primaryDrawable).getBitmap());
				}
				primaryDrawable = null;
			}
			Engine.getLoader().release(primaryImage);
			primaryImage = null;
		}
	}

	/**
	* 세컨더리 해제 함수
	* 이미지 뷰의 이미지를 null 로, 세컨더리 이미지 데이터를 리소스 매니저에서 해제한다.
	*/
	protected void releaseSecondary()
	{
		// Queued behind the drawables posted before it, so the ImageView ends up showing none.
		postDrawable(null);
		// Release drawable
		if(null != secondaryImage)
		{
			if(null != secondaryDrawable)
			{
				if(secondaryDrawable instanceof RoundedBitmapDrawable)
				{
					secondaryImage.releaseScaled(((RoundedBitmapDrawable)secondaryDrawable).getBitmap());
				}
				secondaryDrawable = null;
			}
			Engine.getLoader().release(secondaryImage);
			secondaryImage = null;
		}
	}

	protected void postDrawable(Drawable drawable)
	{
		// The drawable travels as an EHM_SET_IMG message and is applied in handleMessage.
		handler.sendMessage(handler.obtainMessage(ImageMessage.EHM_SET_IMG.ordinal(), drawable));
	}

	protected void setDrawable(Drawable drawable)
	{
		if(null != imageView)
			imageView.setImageDrawable(drawable);
	}

	@Override
	public View getView()
	{
		return imageView;
	}


	/**
	* 이미지뷰 Visible 설정 함수
	* 이미지뷰의 레이아웃의 visible 을 결정한다.
	*/
	@Override
	public void setVisible(boolean visible)
	{
		if(true == layoutDirty)
		{
			layoutContent();
		}
		if(isVisible() == visible)
		{
			return;
		}
		imageView.setVisibility(visible == true ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean isVisible()
	{
		return null != imageView && imageView.getVisibility() == View.VISIBLE;
	}

	public void setUseImageSize(boolean value)
	{
		if(useImageSize != value)
		{
			useImageSize = value;
		}
	}

	/**
	 * A stretched image fills the view's size; otherwise it is fitted inside, centred.
	 */
	public void setStretch(boolean stretch)
	{
		imageView.setScaleType(true == stretch ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
	}

	public void setScale(float value)
	{
		scale.width = value;
		scale.height = value;
	}

	/**
	 * Returns device-pixel units when useImageSize is set. Otherwise it returns a copy of the
	 * configured size.
	 */
	protected Vector2 computeSize()
	{
		Vector2 size = new Vector2(this.size);
		if(true == useImageSize)
		{
			if(null != this.primaryImage)
			{
				size = this.primaryImage.getSize();
			}
			else if(null != this.secondaryImage)
			{
				size = this.secondaryImage.getSize();
			}

			// Example: a 100x50 image with a device scale of 2 gives 200x100. With no image
			// loaded, the configured size is scaled instead.
			size.multiply(scale.toDevicePixels(context));
		}

		return size;
	}

	/**
	* 이미지 뷰 사이즈 반환 함수
	* 이미지 사이즈를 쓴다면 스케일이 적용된 이미지 사이즈를,
	* 아니면 설정된 사이즈를 반환한다.
	*/
	@Override
	public Vector2 getSize()
	{
		// computeSize is in device units. inverseScale brings it back to the units of the size
		// field, so getSize is consistent in both modes.
		return true == useImageSize ? computeSize().inverseScale(context) : size;
	}

	/**
	* 이미지 컨텐츠 레이아웃 설정 함수
	* 이미지의 앵커를 기준으로 위치를 종합하여 오프셋을 결정한다.
	* 이미지 사이즈를 쓴다면 이미지 사이즈를 적용하고 아니면 기본값으로 적용.
	* 이미지 매트릭스 계산하여 적용. 레이아웃이 변경되었다는 플래그를 바꾼다.
	*/
	@Override
	public void layoutContent()
	{
		if(null != layoutParams)
		{
			Vector2 size = getSize();
			Vector2 anchorPos = LayoutAnchors.anchorPoint(anchor, size.width, size.height);
			// The anchor point is subtracted, so the offset marks the anchor and not the top-left
			// corner.
			anchorPos.negate();
			Vector2 pos = new Vector2(offset);
			pos.add(anchorPos);
	
			Vector2 viewSize = null;
			if(true == useImageSize)
			{
				// This value is already in device units, so no toDevicePixels conversion is applied.
				viewSize = computeSize();
			}
			else
			{
				viewSize = this.size.toDevicePixels(context);
			}
	
			layoutParams.width = (int)viewSize.width;
			layoutParams.height = (int)viewSize.height;
			layoutParams.setMargins(
			(int)pos.toDevicePixels(context).width, (int)pos.toDevicePixels(context).height, 0, 0);
	
			applyMatrix();
	
			layoutDirty = false;
		}
	}
	
	
	/**
	* 스케일링된 이미지 매트릭스 적용 함수
	*/
	protected void applyMatrix()
	{
		// The matrix is set only with useImageSize. Otherwise the ImageView's scale type is left
		// as it is.
		if(null != layoutParams && null != imageView && true == useImageSize)
		{
			ImageMatrix matrix = new ImageMatrix();
			matrix.setScale(scale.toDevicePixels(context));
	
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setImageMatrix(matrix.toMatrix(context));
		}
	}

	/**
	* 프라이머리 드로어블 적용 함수, 리소스 매니저의 Bitmap 얻어서 Drawable 생성 후 배경 으로 적용
	*/
	protected void applyPrimaryDrawable()
	{
		// Nothing is applied while the resource is not ready. onEvent applies it once the resource
		// event arrives.
		if(null != this.primaryImage && true == this.primaryImage.isReady())
		{
			primaryDrawable = this.primaryImage.getDrawable(context);
			if(0.0f < cornerRadius && primaryDrawable instanceof RoundedBitmapDrawable)
			{
				((RoundedBitmapDrawable)primaryDrawable).setCornerRadius(cornerRadius);
				((RoundedBitmapDrawable)primaryDrawable).setAntiAlias(true);
			}

			setBackground(primaryDrawable);
		}
	}

	/**
	* 이미지 매니저에서 로드한 비트맵을 세컨더리 이미지에 적용한다.
	*/
	protected void applySecondaryDrawable()
	{
		if(null != this.secondaryImage && true == this.secondaryImage.isReady())
		{
			secondaryDrawable = this.secondaryImage.getDrawable(context);
			if(0.0f < cornerRadius && secondaryDrawable instanceof RoundedBitmapDrawable)
			{
				((RoundedBitmapDrawable)secondaryDrawable).setCornerRadius(cornerRadius);
				((RoundedBitmapDrawable)secondaryDrawable).setAntiAlias(true);
			}
			
			postDrawable(secondaryDrawable);
		}
	}

	/**
	* 이미지 알파값을 설정한다.
	*/
	@SuppressLint("NewApi")
	protected void setAlphaValue(float alpha)
	{
		// setImageAlpha exists from JELLY_BEAN on, and older levels use setAlpha(int). Both take 0
		// to 255, so 0.5 becomes 127.
		if(true == Engine.getDevice().isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
			imageView.setImageAlpha((int)(alpha * 255.0f));
		else
			imageView.setAlpha((int)(alpha * 255.0f));
	}

	public void setImage(String name)
	{
		// Primary images load with isMultiThread false, while setSecondaryImage uses true.
		loadPrimaryImage(name, false);
	}


	/**
	* 리소스 매니저에서 이미지를 로드하여 프라이머리 이미지로 적용한다.
	* @param name 이미지 이름
	* @param isMultiThread 리소스 매니저에 전달되는 로드 옵션
	*/
	public void loadPrimaryImage(final String name, boolean isMultiThread)
	{
		// The same name means no reload. The old image is released before the new one is loaded.
		if(null == this.primaryImage || name != this.primaryImage.getName())
		{
			releasePrimary();
			// The load result is not checked. get() may return a resource that is not ready yet,
			// and onEvent finishes it later.
			Engine.getLoader().load(BitmapResource.class, context, name, isMultiThread);
			this.primaryImage = (BitmapResource)Engine.getLoader().get(name);
			applyPrimaryDrawable();
		}
	}

	public void loadSecondaryImage(final String name, boolean isMultiThread)
	{
		if(null == secondaryImage || secondaryImage.getName() != name)
		{
			releaseSecondary();
			Engine.getLoader().load(BitmapResource.class, context, name, isMultiThread);
			secondaryImage = (BitmapResource)Engine.getLoader().get(name);
			applySecondaryDrawable();
		}
	}

	public void setSecondaryImage(String name)
	{
		loadSecondaryImage(name, true);
	}
	
	@Override
	protected void onEvent(int evt, int code, Loadable resource)
	{
		if(resource != null)
		{
			if(primaryImage != null)
			{
				// A matching resource event reapplies the drawable and the layout, since the image
				// size can change the view size.
				if(primaryImage.getName() == resource.getName())
				{
					applyPrimaryDrawable();
					layoutContent();
				}
			}
			if(secondaryImage != null)
			{
				if(secondaryImage.getName() == resource.getName())
				{
					applySecondaryDrawable();
					layoutContent();
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Codes beyond this enum are left to the base handler only.
		if(ImageMessage.values().length > msg.what)
		{
			switch (ImageMessage.values()[msg.what])
			{
				case EHM_SET_IMG:
				{
					Drawable drawable = (Drawable)msg.obj;
					setDrawable(drawable);
				}
					break;
				case EHM_SET_IMG_ALPHA:
				{
					// The obj of this message must be a Float.
					setAlphaValue((Float)(msg.obj));
				}
					break;
				default:
					break;
			}
		}
	}
	
	protected static enum ImageMessage
	{
		EHM_SET_IMG,
		EHM_SET_IMG_ALPHA,
	}
}
