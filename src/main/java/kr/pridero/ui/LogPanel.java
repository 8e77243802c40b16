/*
 * A log overlay panel: onShow builds a root group anchored at the bottom-left of the screen,
 * holding a "Hide/Show" toggle and a list backed by an item adapter, and then observes the
 * engine's event and update buses. onHide reverses this. Text from onText and onTitle is posted to
 * messageHandler, so appendLog runs later from handleMessage and adds one text group per message.
 * Bus messages either bring the panel to the front or flip it between shown and collapsed.
 * showLogs and update use rootGroup, which exists only between onShow and onHide.
 */
package kr.pridero.ui;

import android.app.Activity;
import android.os.Message;

import java.util.Observable;
import java.util.Observer;

import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.ControlListener;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

public class LogPanel implements Observer, MessageListener, ControlListener
{
// Members
	protected Activity activity = null;
	protected GroupView rootGroup = null;
	protected ListElement logList = null;
	protected ItemAdapter logAdapter = null;
	protected MessageHandler messageHandler = null;
	/**
	 * 60% of the screen width by 180; e.g. a 1080-wide screen gives 648.
	 */
	protected Vector2 panelSize = new Vector2(Engine.getDisplay().getScreenSize().width * 0.6f, 180f);
	/**
	 * Numbers each appended group so their ids differ; onHide resets it to 0.
	 */
	protected int groupCount = 0;
	protected boolean flag = false;
	protected boolean shown = true;
	/**
	 * The toggle's id; TextElement dispatches a button-up event with the hash of this id, which
	 * update matches.
	 */
	protected final String toggleTag = "ToggleBtn";
// Methods
	public LogPanel(Activity activity)
	{
		// Save
		this.activity = activity;
		// Base
		messageHandler = new MessageHandler(this);
	}
	@Override
	public void onShow()
	{
		// Base
		rootGroup = new GroupView(activity, "Root");
		rootGroup.onInit();
		// Offset at the screen height with a left-bottom anchor places the panel's lower-left
		// corner at the bottom of the screen.
		rootGroup.setOffset(new Vector2(0, Engine.getDisplay().getScreenSize().height));
		rootGroup.setAlign(LayoutAnchors.Anchor.EA_LB);
		
        logAdapter = new ItemAdapter(activity);
        logAdapter.reset();
        
        TextElement icon = new TextElement(activity, toggleTag);
        icon.onInit();
        icon.setTouchListener(new TouchHandler(icon));
        icon.setSize(new Vector2(100, 40));
        icon.setBackgroundColor(0x55000000);
        icon.setText("Hide");
        rootGroup.addChild(icon);

        logList = new ListElement(activity, "List");
        logList.onInit();
        logList.setOffset(new Vector2(0, icon.getSize().height));
        // The list sits below the toggle and fills the rest of the panel: 180 - 40 = 140 high.
        logList.setSize(new Vector2(panelSize.width, panelSize.height - icon.getSize().height));
        logList.setBackgroundColor(0x55000055);
        logList.clearDivider();
        logList.setAdapter(logAdapter);
		logList.updateLayoutParams();
		
		rootGroup.addChild(logList);
		rootGroup.updateLayoutParams();
        
        // activate resources
        showLogs();
        
        // register update
        Engine.getEventBus().addObserver(this);
        // Registered only after rootGroup and logList exist, because update uses both.
        Engine.getUpdateBus().addObserver(this);
	}
	@Override
	public void onHide()
	{
		// deRegister update
        Engine.getEventBus().deleteObserver(this);
        // Deregistered before the views are destroyed, so no bus callback reaches a null
        // rootGroup.
        Engine.getUpdateBus().deleteObserver(this);
        
        hideLogs();
		
		if(null != logAdapter)
		{
			logAdapter.release();
			logAdapter = null;
		}
		if(null != rootGroup)
		{
			rootGroup.destroy();
			rootGroup = null;
		}
		groupCount = 0;
	}
	public void showLogs()
	{
		if(null == activity) return;
		// Expects rootGroup to have been built by onShow; it is attached only once.
		if(false == rootGroup.isAttached()) rootGroup.setAttached(true);
	}
	public void hideLogs()
	{
		if(null == rootGroup) return;
		rootGroup.hide();
	}
	@Override
	public void onEnabled(boolean enabled)
	{
		if(true == enabled) showLogs();
		else hideLogs();
	}
	public int countLines(String text)
	{
		// Counts newline-separated lines, e.g. "a\nb" → 2. The first search finds index 1, so idx
		// becomes 2; the next finds none, so idx becomes 0 and 2 is returned. A trailing newline
		// adds one line.
		if(null == text || true == text.isEmpty()) return 0;
		
		int ret = 1;
		int idx = 0;
		while(true)
		{
			idx = text.indexOf("\n", idx) + 1;
			if(0 == idx) return ret;
			++ret;
		}
	}
	protected void appendLog(String text, boolean warning)
	{
		GroupView groupLayout = new GroupView(activity, "log_group_" + groupCount);
        groupLayout.onInit();
        
        // create item
        int lineCount = countLines(text);
        TextElement log = new TextElement(activity, "log_text_" + groupCount);
        log.onInit();
        log.setTextSizeSp(20f);
        log.setTextColor(true == warning ? 0xffff0000 : 0xffffffff);
        // 22 per line, e.g. 3 lines → 66 high.
        log.setSize(new Vector2(panelSize.width, lineCount * 22f));
        log.setText(text);
        groupLayout.addChild(log);
        groupLayout.updateLayoutParams();
        
        // Update adapter
		if(null != logAdapter)
		{
			logAdapter.addItem(groupLayout);
			logAdapter.notifyDataSetChanged();
			// Scrolls to the newest entry; max keeps the position at 0 for an empty adapter.
			logList.scrollToPosition(Math.max(0, logAdapter.getCount() - 1));
		}
        
        ++groupCount;
	}
	@Override
	public void onText(String text)
	{
		// Deferred through the handler, so the views are built in handleMessage, not in the
		// caller.
		messageHandler.sendMessage(
			messageHandler.obtainMessage(LogMessage.EHM_INFO.ordinal(), text)
		);
	}
	@Override
	public void onTitle(String header)
	{
		// Titles go in as ordinary info lines.
		messageHandler.sendMessage(
			messageHandler.obtainMessage(LogMessage.EHM_INFO.ordinal(), header)
		);
	}
	@Override
	public void update(Observable observable, Object data)
	{
		BusMessage msg = (BusMessage)data;
		if(null == msg) return;
		
		// bring panel to front on update
		if(EventType.EEV_UPDATE.getValue() == msg.code)
		{
			messageHandler.sendEmptyMessage(LogMessage.EHM_TO_FRONT.ordinal());
			return;
		}
		
		// up event
		if(UiEvent.EUI_BTN_UP.getValue() == msg.code && toggleTag.hashCode() == msg.arg1)
		{
			// Collapsing moves the toggle down to the panel's bottom edge (180 - 40 = 140) and
			// hides the list; expanding puts the toggle back at the top.
			shown = !shown;
			if(false == shown)
			{
				TextElement toggle = (TextElement)rootGroup.findChild(toggleTag, true);
				
				if(null != toggle)
				{
					toggle.setText("Show");
					toggle.setOffset(new Vector2(0, panelSize.height - toggle.getSize().height));
				}

				logList.setShown(false);
				rootGroup.updateLayoutParams();
			}
			else
			{
				TextElement toggle = (TextElement)rootGroup.findChild(toggleTag, true);
				
				if(null != toggle)
				{
					toggle.setText("Hide");
					toggle.setOffset(new Vector2(0, 0));
				}

				logList.setShown(true);
				rootGroup.updateLayoutParams();
			}
		}
	}
	/**
	 * Ordinals serve as Message.what values, so reordering changes the codes.
	 */
	protected static enum LogMessage { EHM_INFO, EHM_ERROR, EHM_TO_FRONT }
	@Override
	public void handleMessage(Message msg)
	{
		// get decision
		if(LogMessage.values().length <= msg.what) return;
		
		// branch
		switch(LogMessage.values()[msg.what])
		{
		case EHM_INFO:
			appendLog((String)msg.obj, false);
			break;
		case EHM_ERROR:
			appendLog((String)msg.obj, true);
			break;
		case EHM_TO_FRONT:
			// After this, control falls into default, which only breaks.
			if(null != rootGroup && null != rootGroup.getView())
				rootGroup.getView().bringToFront();
		default:
			break;
		}
	}
}
