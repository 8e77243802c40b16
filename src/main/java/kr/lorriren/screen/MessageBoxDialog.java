package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.MessageDialog;
import kr.pridero.ui.base.DialogMessages;

/**
 * Message dialog with a navy background. It can be released only after setReleaseOnClose(true),
 * and it shows the banner ad again whenever it is hidden.
 */
public class MessageBoxDialog extends DialogBase 
{
	protected DialogMessages messages = null;
	protected String viewName = null;
	protected boolean releaseOnClose = false;
	
	public MessageBoxDialog(Context context, String viewName) {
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
    	((MessageDialog)view).setTitleColor(Color.WHITE); 
    	((MessageDialog)view).setTitleOutlineColor(Color.BLACK);
    	((MessageDialog)view).setTitleOutlineWidth(4);
    	((MessageDialog)view).setTitleSize(32f);
    } 
    
    @Override
    public void release()
    {
        // Hiding goes through DialogBase, so the banner event is sent before the view is
        // destroyed. super.release is not called, so this method does that cleanup itself.
        setVisibleAnimated(false);
        messages = null;
        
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
     * The messages are kept only once show() has created the view. If this is called earlier, the
     * call is ignored and the messages stay null.
     */
    public void setMessages(DialogMessages messages) 
    { 
    	if(view != null)
    	{
    		this.messages = messages;
    		((MessageDialog)view).setMessage(this.messages);
    	}
	}
    
	public void setSize(Vector2 size)
	{		
		view.setContentSize(size);
	}

	@Override
	public void onBack()
	{
	    ((MessageDialog)view).playResultSound();
	}

	@Override
	public void onClose()
	{
		
	}
	
	public void setReleaseOnClose(boolean releaseOnClose)
	{
		this.releaseOnClose = releaseOnClose;		
	}
	
	/**
	 * This is false by default, so the dialog can't be released until setReleaseOnClose(true).
	 */
	@Override
	public boolean releasesOnClose()
	{		
		return releaseOnClose;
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
