package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;

import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.MessageDialog;
import kr.pridero.ui.base.DialogMessages;

/**
 * Message dialog with a navy background. It can be released only after setHidden(true), and it
 * shows the banner ad again whenever it is hidden.
 */
public class NavyDialog extends DialogBase 
{
	protected DialogMessages listener = null;
	protected String viewName = null;
	protected boolean hidden = false;
	
	public NavyDialog(Context context, String viewName) {
		super(context);
		
		this.viewName = viewName;
	}

    @Override
    protected void createView()
    {
    	view = new MessageDialog(context, viewName);
    	view.onInit();
    	view.setOffset(Engine.getDisplay().getScreenSize().half());		
    	
    	view.setBackgroundImagePath(String.valueOf(R.drawable.bg_navy));
    	((MessageDialog)view).setTitleColor(-1); 
    	((MessageDialog)view).setTitleOutlineColor(-16777216);
    	((MessageDialog)view).setTitleOutlineWidth(4);
    	((MessageDialog)view).setTitleSize(32f);
    } 
    
    @Override
    public void onLoad()
    {
        // Hiding goes through DialogBase, so the banner event is sent before the view is
        // destroyed. super.onLoad is not called, so this method does that cleanup itself.
        setVisibleAnimated(false);
        listener = null;
        
        if(view != null)
        {
            view.destroy();
            view = null;
        }
    }
	
    @Override
    public void update(Observable observable, Object data)
    {

    }
    
    /**
     * The listener is kept only once show() has created the view. If this is called earlier, the
     * call is ignored and the listener stays null.
     */
    public void setListener(DialogMessages listener) 
    { 
    	if(view != null)
    	{
    		this.listener = listener;
    		((MessageDialog)view).setMessage(this.listener);
    	}
	}
    
	public void setPosition(Vector2 position)
	{		
		view.setContentSize(position);
	}

	@Override
	public void onStart()
	{
	    ((MessageDialog)view).playResultSound();
	}

	@Override
	public void onRefresh()
	{
		
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;		
	}
	
	/**
	 * This is false by default, so the dialog can't be deactivated until setHidden(true).
	 */
	@Override
	public boolean canDeactivate()
	{		
		return hidden;
	}
		
	@Override
    public ComponentBase getView()
    {
        return view;
    }
    
    @Override
    public boolean isShowing()
    { 
        return view != null ? view.isVisible() : false;  
    }
}
