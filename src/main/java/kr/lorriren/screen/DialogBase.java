package kr.lorriren.screen;

import android.content.Context;

import kr.lorriren.common.AppEvent;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.Dialog;

/**
 * Base dialog. show() builds the view and release destroys it, so after release the view must be
 * built again before it is used.
 */
abstract public class DialogBase  extends BasePanel 
{
	final protected String layoutName = "DlgApp";
	protected boolean bannerSuppressed = false;
	protected Dialog view = null;

	public DialogBase(Context context) 
	{
		super(context);
	}
	
    public void show()
    {
        createView();
    }
    
    protected void createDialog(String viewName)
    {
        view = new Dialog(context, viewName);
        view.onInit();
        view.setContentSize(new Vector2(750, 800));
    }
    
    protected void createView()
    {
        createDialog(layoutName);    
    }
    
    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setBannerSuppressed(Boolean bannerSuppressed)
    {
        this.bannerSuppressed = bannerSuppressed;
    }
    
    @Override
    public void release()
    {
        if(view != null)
        {
            view.destroy();
            view = null;
        }
    }

    @Override
    public void setVisibleAnimated(boolean visible)
    {
        // Unless suppressed, the banner is shown while the dialog shows (1) and hidden when it
        // hides (0). This is sent before the visibility change.
        if(false == bannerSuppressed)
        {
            Engine.getDispatcher().sendEvent(AppEvent.EAPP_SHOW_AD_BANNER.getCode(), false == visible ? 0 : 1);
        }
        
        super.setVisibleAnimated(visible);
    }
    
    public boolean isShowing()
    {
        return  view != null ? view.isVisible() : false;
    }
}
