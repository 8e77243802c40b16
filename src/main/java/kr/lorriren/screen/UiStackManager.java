/*
 * Subscribes to both the engine dispatcher and the engine events when constructed, and turns their
 * messages into panel operations. A show event builds a panel, pushes it and makes it visible. A
 * close event takes a panel off the stack, runs its onClose and releases it if the panel asks for
 * that. Wait, chapter, shop and free-shop panels are skipped while a panel with their name is
 * already on the stack, whereas message boxes, guides and keyboards are created on every request.
 * setActivity must be called before show events arrive, because those panels are built from the
 * activity.
 */
package kr.lorriren.screen;

import android.app.Activity;

import kr.lorriren.quizwannaone.R;

import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.UiNames;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamList;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.UiEvent;

/**
 * Keeps shown panels on a stack, most recent on top, and opens or closes them in response to
 * BusMessage notifications.
 */
public class UiStackManager implements Observer {
	/**
	 * Index 0 holds the oldest panel and the top holds the newest. Panels can also be removed from
	 * the middle by name.
	 */
	protected Stack<BasePanel> panelStack = null;
	protected Activity activity = null;
	
	public UiStackManager()
	{
		this.panelStack = new Stack<BasePanel>();
		Engine.getDispatcher().addObserver(this);
		Engine.getEvents().addObserver(this);
	}
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	public void push(BasePanel panel)
	{
		this.panelStack.push(panel);
	}
	
	public void show(BasePanel panel)
	{
		this.push(panel);
		// The push happens before setVisibleAnimated(true), which for the question panels also
		// subscribes them to engine events.
		panel.setVisibleAnimated(true);
	}
	
	/**
	 * Returns false only when the stack is empty. If the top panel answers false to closesOnBack it stays
	 * open and this still returns true.
	 */
	public boolean closeCurrent()
	{
		boolean result = true;
		BasePanel lastPanel = top();
		if (lastPanel != null)
		{
			// onBack runs on the top panel every time, even when closesOnBack then keeps it open,
			// as it does for ResourceStatusPanel.
			lastPanel.onBack();
			if (true == lastPanel.closesOnBack())
			{
				closeByName(null);
			}
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * A null or empty name closes the top panel. The panel leaves the stack before releasesOnClose
	 * is asked, so a false answer only skips release.
	 */
	protected boolean closeByName(String panelName)
	{
		boolean result = true;
		BasePanel closedPanel = removePanel(panelName);
		if (closedPanel != null)
		{
			closedPanel.onClose();
			if (true == closedPanel.releasesOnClose())
			{
				closedPanel.release();
			}
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public BasePanel removePanel(String name)
	{
		BasePanel returnValue = null;

		// A named panel is removed wherever it sits in the stack, not only from the top. An
		// unknown name returns null and leaves the stack unchanged.
		if (name == null || name.isEmpty())
		{
			if (!panelStack.empty())
			{
				returnValue = panelStack.pop();
			}
		}
		else
		{
			returnValue = this.findByName(name);
			if (null != returnValue)
				panelStack.remove(returnValue);
		}

		return returnValue;
	}
	
	public BasePanel top()
	{
		BasePanel result = null;
		if (count() != 0)
			result = panelStack.peek();
		
		return result;
	}
	
	public BasePanel findByName(String name)
	{
		BasePanel retValue = null;

		// Searches from the bottom, so when two panels share a name the older one is found. Panels
		// whose view is null are skipped, and names are compared by their String hash codes.
		for (int i = 0; i < count(); i++)
		{
			BasePanel tmp = panelStack.get(i);
			if (null != tmp.getView() && tmp.getView().getName().hashCode() == name.hashCode())
			{
				retValue = tmp;
				break;
			}
		}

		return retValue;
	}
	
	public int count()
	{
		return this.panelStack.size();
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Every notification from either source is cast to BusMessage.
		BusMessage msg = (BusMessage)data;
		if (AppEvent.EAPP_CLOSE_CURRENT_UI.getCode() == msg.code)
		{
			this.closeByName((String)msg.payload);
		}
		else if (UiEvent.EUI_DLG_MSG_CLOSE.getValue() == msg.code)
		{
			// Resume is posted before the dialog leaves the stack, pairing with the pause posted
			// when a message box opens.
			Engine.getDispatcher().post(AppEvent.EAPP_QUIZ_RESUME.getCode());
			this.closeByName((String)msg.payload);
		}
		else if (AppEvent.EAPP_UI_SHOW_MSGBOX.getCode() == msg.code)
		{
			Engine.getDispatcher().post(AppEvent.EAPP_QUIZ_PAUSE.getCode());
			MessageBoxDialog dlg = new MessageBoxDialog(this.activity, "MsgBox");
			dlg.show();
			// The box takes 90 percent of the display width and half of its height.
			dlg.setSize(new Vector2(Engine.getDisplay().getSize().width * 0.9f, Engine.getDisplay().getSize().height * 0.5f));
			dlg.setMessages((DialogMessages)msg.payload);
			// Because release on close is set, closeByName also releases the box after removing
			// it.
			dlg.setReleaseOnClose(true);
			this.show(dlg);
		}
		else if (AppEvent.EAPP_UI_SHOW_WAIT.getCode() == msg.code)
		{
			// A wait request that arrives while a panel named waitUi is on the stack is dropped
			// entirely, including its follow-up event.
			if (null == this.findByName(UiNames.waitUi))
			{
				WaitScreen dlg = new WaitScreen(activity);
				// A nonzero arg2 makes the wait screen transparent.
				dlg.showWait(0 != msg.arg2);
				dlg.setText(activity.getString(R.string.please_wait));
				this.show(dlg);

				// An arg1 other than EVE_BASE is a follow-up event code, posted once the panel is
				// on the stack.
				if (EventType.EVE_BASE.getValue() != msg.arg1)
				{
					Engine.getDispatcher().post(msg.arg1);
				}
			}
		}
		else if (AppEvent.EAPP_UI_SHOW_GUIDE.getCode() == msg.code)
		{
			MessageView view = new MessageView(activity);
			ParamList str = (ParamList)msg.payload;
			if (null != str)
			{
				for (int i=0; i<str.size(); i++)
				{
					view.addMessage((String)str.get(i));
				}
			}

			view.buildView();
			this.show(view);

			if (EventType.EVE_BASE.getValue() != msg.arg1)
			{
				Engine.getDispatcher().post(msg.arg1);
			}
		}
		else if (AppEvent.EAPP_UI_SHOW_KEYBOARD.getCode() == msg.code)
		{
			KeyboardView keyboard = new KeyboardView(activity);
			
			ParamList str = (ParamList)msg.payload;
			if (null != str)
			{
				keyboard.setKeys(str);
			}

			keyboard.buildView();
			// The keyboard sits 5 from the left edge and 250 above the bottom of the display.
			keyboard.setPosition(new Vector2(5, Engine.getDisplay().getSize().height - 250));
			this.show(keyboard);

			if (EventType.EVE_BASE.getValue() != msg.arg1)
			{
				Engine.getDispatcher().post(msg.arg1);
			}
		}
		else if (AppEvent.EAPP_UI_SHOW_CHAPTER.getCode() == msg.code)
		{
			if (null == this.findByName(UiNames.chapterUi))
			{
				ChapterDialog dlg = new ChapterDialog(activity);
				dlg.show();
				this.show(dlg);

				if (EventType.EVE_BASE.getValue() != msg.arg1)
				{
					Engine.getDispatcher().post(msg.arg1);
				}
			}
		}
		else if (AppEvent.EAPP_UI_SHOW_SHOP.getCode() == msg.code)
		{
			if (null == this.findByName(UiNames.shopUi))
			{
				ShopDialog dlg = new ShopDialog(activity);
				dlg.show();
				this.show(dlg);

				if (EventType.EVE_BASE.getValue() != msg.arg1)
				{
					Engine.getDispatcher().post(msg.arg1);
				}
			}
		}
		else if (AppEvent.EAPP_UI_SHOW_FREE_SHOP.getCode() == msg.code)
		{
			if (null == this.findByName(UiNames.freeShopUi))
			{
				RewardDialog dlg = new RewardDialog(activity);
				dlg.show();
				this.show(dlg);

				if (EventType.EVE_BASE.getValue() != msg.arg1)
				{
					Engine.getDispatcher().post(msg.arg1);
				}
			}
		}
	}
}
