/*
 * Shows a chapter picker dialog. show builds the header and an empty horizontal scroll area, then
 * on the main looper creates uiHandler and starts a PriorityTask that calls back onStarted and
 * onFinished. onStarted builds one cell per chapter in a five-column grid, plus at most one banner
 * ad, and sends each piece to uiHandler as a message. handleMessage adds the pieces to
 * chapterGroup, marks locked chapters and records a scroll target, and the last message scrolls to
 * that target. update turns a button-up on a chapter into a quiz start or a locked-chapter message
 * box, and onClose cancels the task and drops queued messages before hiding.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Observable;

import kr.lorriren.ads2.AdSizes;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.common.Types.GameType;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.PriorityTask;
import kr.pridero.core.ResultListener;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.HorizontalScrollElement;
import kr.pridero.ui.ImageButtonView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

public class ChapterDialog extends DialogBase implements ResultListener, MessageListener
{
	/**
	 * Component names. The button, lock and text names are prefixes joined to a chapter index, and
	 * update and setChapterEnabled find cells by building those same strings again.
	 */
	protected final String dlgName = "UIDlgChapter";
	protected final String topBgName = "TopBg";
	protected final String topBarName = "TopBgBar";
	protected final String topTitleName = "TopTitleName";
	protected final String scrollName = "ScrollView";
	protected final String groupName = "GroupScroll";
    protected final String chapterBtnName = "ChapterBtnImg";    
    protected final String chapterLockName= "ChapterLockImg";
	protected final String chapterTextName = "ChapterName";
	protected final String nativeAdName = "NativeAd";
	
	/**
	 * Holds every cell and the ad box. buildLayout creates it, so it must exist before
	 * handleMessage or onFinished runs.
	 */
	protected GroupView chapterGroup = null;
	/**
	 * Only one load task is kept, and starting one in show or closing in onClose cancels the
	 * previous one.
	 */
	protected PriorityTask loadTask = null;
	/**
	 * Set to null once onClose runs. onStarted and onFinished check it before each send, so cells
	 * built after closing are dropped.
	 */
	protected MessageHandler uiHandler = null;
	
	/**
	 * Scroll target in device pixels. It is reset to 0 on each show and set by handleMessage when
	 * the focus chapter arrives.
	 */
	protected int scrollPos = 0;
	
	/**
	 * Used as the corner radius of the dialog and the header, and as the vertical gap between
	 * rows.
	 */
	protected final float padding = 20.0f;
	protected final float rowHeight = 298f;
	 
	public ChapterDialog(Context context)
	{
		super(context);
	}
		
	@Override
	public void show()
	{
		// super.show calls createView, so view exists before buildLayout reads its size.
		super.show();	        
		
		scrollPos = 0;
		buildLayout();
		
		// The handler and task are set up in a posted runnable on the main looper, after the
		// layout above is in place.
		new Handler(Looper.getMainLooper()).post(new Runnable() 
		{
            @Override
            public void run() 
            {
            	// A new handler is made on each show, with this dialog as its listener.
            	uiHandler = new MessageHandler(ChapterDialog.this);
            	
                if(loadTask != null)
                {
                    loadTask.cancel(true);
                    loadTask = null;
                }
            	
                // The task holds the dialog only through a WeakReference.
                loadTask = new PriorityTask(new WeakReference<ResultListener>(ChapterDialog.this));
                loadTask.execute();	                
            }
        });
		
		// Register Event Observer
        Engine.getUiObservable().addObserver(this); 
	}

	@Override
	protected void createView() {
		super.createDialog(UiNames.chapterUi);
		
		// Replaces the 750 by 800 size set by createDialog with 95% of the screen width and 75% of
		// its height; a 1080 by 1920 screen gives 1026 by 1440.
		view.setContentSize(new Vector2(Engine.getDisplay().getScreenSize().width * 0.95f, Engine.getDisplay().getScreenSize().height * 0.75f));
	}
	
	@Override
	public void release()
	{	     
	    // update also calls this when a quiz starts, and java.util.Observable ignores deleting an
	    // observer that is already gone.
	    unregisterObserver();
				
		super.release();
	}
	
	protected void unregisterObserver(){
		Engine.getUiObservable().deleteObserver(this);
	}
	
	@Override
	public void onClose()
	{    	
        // Hiding is posted to the main looper, while the task and queued messages below are
        // cleared at once. The hide goes through DialogBase, which also sends the banner event.
        new Handler(Looper.getMainLooper()).post(new Runnable() 
        {
            @Override
            public void run() 
            {
            	setVisibleAnimated(false);
            }
        });
	    
	    // 현재 Task를 멈춤
	    if(loadTask != null)
	    {
	    	loadTask.cancel(true);
	    	loadTask = null;
	    }

	    if(uiHandler != null)
	    {
	      // All three message kinds are removed, so no cell, ad or scroll step is applied after
	      // closing. uiHandler is then set to null so the task stops sending.
	      uiHandler.removeMessages(MessageType.EHM_ADD_CHAPTER.ordinal());
          uiHandler.removeMessages(MessageType.EHM_ADD_NATIVE.ordinal());
          uiHandler.removeMessages(MessageType.EHM_INIT_SCROLL_FOCUS.ordinal());
	    }
	    
	    uiHandler = null;	    
	}
	
	@Override
	public void onBack()
	{
				
	}

	@Override
	public boolean releasesOnClose() 
	{
		// Returning true lets the dialog be released when it closes.
		return true;
	}
	
	protected void buildLayout()
	{
		// Header band, 120 high and as wide as the dialog. The bar, title and scroll area below
		// are placed against this height.
		TextElement bg = new TextElement(context, topBgName);
		bg.onInit();
		
		float[] radii = {padding, padding, padding, padding, 0, 0, 0, 0};
		bg.setBackground(DrawableUtil.createGradientDrawable(radii, new int[]{Colors.blue, Colors.blue}, 
				                                 3, -587202560));
		bg.setContentSize(new Vector2(view.getContentSize().width, 120));
		bg.doLayout();
		view.addContent(bg);	

		TextElement line = new TextElement(context, topBarName);
		line.setBackground(DrawableUtil.createRoundedGradient(0, Color.WHITE, 3, -587202560));
		line.setAnchor(LayoutAnchors.Anchor.EA_LT);
		line.setContentSize(new Vector2(view.getContentSize().width, 10));
		// At y 110, the 10-high white bar covers the bottom 10 of the 120-high header.
		line.setOffset(new Vector2(0, 110));			
		line.doLayout();
		view.addContent(line);
		
		// Interface : Chapter dialog title	
		TextElement chapterText = new TextElement(context, topTitleName);
		chapterText.onInit();
		// The title box is half the width, offset by half the width with a center-top anchor, so
		// it is centered; a 1026-wide view gives a 513-wide box at x 513.
		chapterText.setContentSize(new Vector2(view.getContentSize().half().width, 120));
		chapterText.setOffset(new Vector2(view.getContentSize().half().width, 0));
		chapterText.setAnchor(LayoutAnchors.Anchor.EA_CT);
		
		chapterText.setGravity(LayoutAnchors.Anchor.EA_CC);
		chapterText.setTextColor(Color.WHITE);
		chapterText.setTextSizeSp(35);
		chapterText.setOutlineWidth(3);
		chapterText.setText(context.getString(R.string.MenuChapter));
		chapterText.doLayout();
		view.addContent(chapterText);
		
		view.setBackground(DrawableUtil.createRoundedGradient(padding, -9798494, 3, -587202560));

		// Interface : Chapter cells
		float listHeight = view.getContentSize().height - 220; // top offset
		
		// The scroll area starts at y 170 and is 220 shorter than the view, so a 1440-high view
		// gives a 1220-high list.
		HorizontalScrollElement scroll = new HorizontalScrollElement(context, scrollName);
		scroll.onInit();		
        scroll.setContentSize(new Vector2(view.getContentSize().width, listHeight));
		scroll.setOffset(new Vector2(0, 170));
        scroll.doLayout();        
		view.addContent(scroll);
        
        // Content Group
		chapterGroup = new GroupView(context, groupName);
		chapterGroup.onInit();
		
		scroll.addChild(chapterGroup);
  
		// Laid out again once the group is attached.
		scroll.doLayout();
 	}
	
	protected void scrollToFocus()
	{
		// Does nothing when the view or the scroll area is gone.
		if(view != null)
		{
			HorizontalScrollElement scroll = (HorizontalScrollElement)view.findChild(scrollName);
			if(scroll != null)
			{
				scroll.scrollTo(scrollPos);
			}
		}
	}
    
    protected void setChapterEnabled(int chapterId, boolean enabled)
    {    	
    	// chapterId is a 0-based index matching the names given in onStarted. Enabled shows the
    	// number and hides the lock, disabled does the reverse, and any part not found is skipped.
    	ComponentBase chapterText = chapterGroup.findChild(chapterTextName + chapterId, true);
        ComponentBase chapterLock = chapterGroup.findChild(chapterLockName + chapterId, true);
        
        if(chapterText != null)
        {
            chapterText.setVisible(enabled);    
        }
           
        if(chapterLock != null)
        {
        	chapterLock.setVisible(false == enabled);
        }
    }
    
	@Override
    public ComponentBase getView()
    {
        return view;
    }
    
    @Override
    public void update(Observable observable, Object data)
    {
        // The data is cast without a check, so every UI notification must carry a BusMessage.
        BusMessage msg = (BusMessage) data;   
        
        if(UiEvent.EUI_BTN_UP.getValue() == msg.code)
        {
            // A button is matched when msg.arg1 equals the hashCode of that chapter's button name.
            for(int index = 0; index < AppContext.getQuizData().getChapterCount(); ++index)
            {
                String targetName = chapterBtnName + index;
                if(targetName.hashCode() == msg.arg1)
                {
                    // Chapters up to and including getMaxChapter are open. With max 4, indices 0
                    // to 4 start a quiz and 5 or higher show the message box.
                    if(index <= AppContext.getUserData().getMaxChapter())
                    {
                    	// Close current UI
                    	Engine.getDispatcher().postEvent(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode());                   	
                    	// Start chapter quiz
                        Engine.getDispatcher().sendEvent(AppEvent.EAPP_QUIZ_START.getCode(), GameType.EGT_CHAPTER.getCode(), index);  
                        Engine.log("Req Start Quiz");
                        
                        // Unregister Event Observer
                        unregisterObserver();
                    }
                    else
                    {
                        // Only the OK entry of messages is set before the box is posted.
                        DialogMessages dialog = new DialogMessages();
                    	dialog.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
                    	dialog.title = context.getString(R.string.NeedClearChapter);
                    	Engine.getDispatcher().postEvent(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dialog);       
                    }
                    // Stops at the first matching button name.
                    break;
                }
            }
        }
    }

	@Override
	public void onStarted(PriorityTask task) 
	{				
		// Cells start 50 in from the left edge, each with a 100 by 100 button.
		Vector2 start = new Vector2(50, 0);
		Vector2 size = new Vector2(100, 100);

		// Five columns share the width left after 50 on each side. For a 1026-wide view each
		// column is (1026 - 100) / 5 = 185.2, so cells sit at x 50, 235.2, 420.4, 605.6 and 790.8.
		float width = (view.getContentSize().width - start.width * 2) / 5f;
		Vector2 cellPos = new Vector2(start);
		
		// Makes sure at most one ad box is built in each run.
		boolean nativeAdAdded = false;		
		
		int maxChapter = AppContext.getUserData().getMaxChapter();
		
		for(int index = 0; index < AppContext.getQuizData().getChapterCount(); ++index)
		{
			GroupView item = new GroupView(context, "Chapter" + index);
			item.onInit();
			// A copy is passed, since cellPos keeps changing for the cells that follow.
			item.setOffset(new Vector2(cellPos));
			
			ImageButtonView chapter = new ImageButtonView(context, chapterBtnName + index);
			chapter.onInit();
			chapter.setAnchor(LayoutAnchors.Anchor.EA_CT);	
            chapter.setImage("chapter_unlock.png");
            chapter.setContentSize(new Vector2(size));  
            // The center-top anchor at half the column width centers the button in its column.
            chapter.setOffset(new Vector2(width * 0.5f, 0));      
            item.addChild(chapter);
            
            // The lock and the number text are both centered half the button's height down, and
            // setChapterEnabled later shows only one of them.
            ImageWidget chapterLock = new ImageWidget(context, chapterLockName + index);
            chapterLock.onInit();
            chapterLock.setAnchor(LayoutAnchors.Anchor.EA_CC);
            chapterLock.setSecondaryImage("chapter_lock.png");
            chapterLock.setUseImageSize(true);            

            chapterLock.setOffset(new Vector2(width * 0.5f, size.half().height));
            chapterLock.setScale(0.4f);

            item.addChild(chapterLock);            
			
			TextElement chapterText = new TextElement(context, chapterTextName + index);
			chapterText.onInit();
			chapterText.setAnchor(LayoutAnchors.Anchor.EA_CC);
			chapterText.setGravity(LayoutAnchors.Anchor.EA_CC);
			chapterText.setOffset(new Vector2(width * 0.5f, size.half().height));
			chapterText.setContentSize(new Vector2(size));			
			// Labels are 1-based, so index 0 shows 1.
			chapterText.setText(String.valueOf(index + 1));
			chapterText.setOutlineWidth(2);
			chapterText.setOutlineColor(Color.WHITE);
			chapterText.setTextColor(Color.WHITE);
			chapterText.setTextSizeSp(32);

			item.addChild(chapterText);
			
			// Next row
			if(((index + 1) % 5) == 0)
			{
				// After every fifth cell (indices 4, 9, 14, ...) x returns to 50 and y moves down
				// by 100 + 20 = 120. The fifth cell itself does not advance x.
				cellPos.width = start.width;
				cellPos.height += size.height + padding;
				
				// Draw Native ad box
				if(index >= maxChapter)
				{											
					// The first row end at or past maxChapter gets the ad, and rows below it move
					// down by the ad height plus 20. With maxChapter 7, rows end at 4 and 9, and 9
					// is the first that is at least 7, so the ad goes under the second row.
					if(false == nativeAdAdded)
					{
						// Only once
						nativeAdAdded = true;
						
						BannerAdView adBox = new BannerAdView(context, nativeAdName);
						adBox.loadAd(context.getString(R.string.admob_banner_id), AdSizes.BannerType.EAB_BANNER_MEDIUM);
						adBox.setAnchor(LayoutAnchors.Anchor.EA_CT);
						
				        // Placed at the y of the next row, which the rows after it then skip over.
				        adBox.setOffset(new Vector2(Engine.getDisplay().getScreenSize().half().width - start.width * 0.5f , cellPos.height));		        
				        adBox.setVisible(true);
						
				        if(uiHandler != null)
				        {
				            // The ad message is sent before the message for the cell that ends
				            // this row.
				            android.os.Message msg = uiHandler.obtainMessage();
				            msg.what = MessageType.EHM_ADD_NATIVE.ordinal();
				            msg.obj = adBox;
				            uiHandler.sendMessage(msg);
				        }     	        

						cellPos.height += adBox.getContentSize().height + padding;									
					}
				}
			}
			else
			{
				// Otherwise the next cell moves one column to the right.
				cellPos.width += width;
			}
			
			item.doLayout();
			
	        if(uiHandler != null)
	        {
	            android.os.Message msg = uiHandler.obtainMessage();
	            msg.what = MessageType.EHM_ADD_CHAPTER.ordinal();
	            // The index goes in arg1 so handleMessage can set the lock state and check for the
	            // focus chapter.
	            msg.arg1 = index;
	            msg.obj = item;
	            uiHandler.sendMessage(msg);
	        }	        
	        
            try 
            {
                // An interrupt means the task was cancelled, and no more cells are built.
                Thread.sleep(1);
            } 
            catch (InterruptedException e) 
            {
                e.printStackTrace();
                return;
            }	
		}				
	}

	@Override
	public void onFinished(PriorityTask task) 
	{
		// Lays out the group once the cells have been built, and the scroll focus message is sent
		// after that.
		chapterGroup.doLayout();
		
        if(uiHandler != null)
        {
            // This message carries no data, and handleMessage only scrolls to the stored
            // scrollPos.
            android.os.Message msg = uiHandler.obtainMessage();
            msg.what = MessageType.EHM_INIT_SCROLL_FOCUS.ordinal();
            uiHandler.sendMessage(msg);
        }  
	}

	@Override
	public void handleMessage(Message message) 
	{
		// Add chapter to dialog
		if(MessageType.EHM_ADD_CHAPTER.ordinal() == message.what)
		{
			chapterGroup.addChild((GroupView)message.obj);
			// Each cell is added and then shows its number or its lock, based on maxChapter.
			setChapterEnabled(message.arg1, message.arg1 <= AppContext.getUserData().getMaxChapter());
			
			// 마지막 챕터 - 10개를 번호를 Scroll Focus로 함
			int focusCell = Math.max(0, AppContext.getUserData().getMaxChapter() - 10);
			// The focus is recorded only when focusCell > 0, so with maxChapter 10 or less
			// scrollPos stays 0. With maxChapter 25 it is recorded when chapter 15 arrives.
			if(focusCell > 0 && focusCell == message.arg1)
			{
				// The group is laid out first so its size includes the cells added so far.
				// scrollPos becomes the group's offset plus its size, converted to device pixels,
				// using the height.
				chapterGroup.doLayout();
				
				// 해당 Pos y를 기록
				Vector2 pos = new Vector2(chapterGroup.getOffset());
				pos.add(chapterGroup.getContentSize());
				scrollPos = (int)pos.toDevicePixels(context).height;
			}
		}
		
		else if(MessageType.EHM_ADD_NATIVE.ordinal() == message.what)
		{
			// Add ad to dialog
			BannerAdView adContent = (BannerAdView)message.obj;
			// A null obj is skipped.
			if(adContent != null)
			{
				chapterGroup.addChild(adContent);
			}
		}
		
		else if(MessageType.EHM_INIT_SCROLL_FOCUS.ordinal() == message.what)
		{
			// Applies scrollPos, which stays 0 unless the focus chapter was recorded.
			scrollToFocus();
		}
	}
	
	/**
	 * Ordinals serve as the message what codes for both the senders and handleMessage, so both
	 * sides stay in step if constants are added or reordered.
	 */
	protected  enum MessageType
	{
	    EHM_ADD_CHAPTER,
	    EHM_ADD_NATIVE,
	    EHM_INIT_SCROLL_FOCUS
	}
}
