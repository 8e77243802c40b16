/*
 * Shows queued guide messages one at a time in a full-screen dimmed text area, with a continue
 * hint in the bottom right. addMessage fills the queue before buildView, which shows the first
 * message and registers for scene and input events. Scene update events add arg1 to elapsed; once
 * 2000 is reached the hint appears, and a button-up on the message element moves to the next
 * message. After the last message it posts events to close the guide UI and save data.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

public class MessageView extends BasePanel {

	public MessageView(Context context) {
		super(context);
	}
	
	/**
	 * With no messages added, the showNext call at the end posts the close and save events at
	 * once.
	 */
	public void buildView() {
		root = new GroupView(context, rootName);
		root.init();
		
		TextElement msg = new TextElement(context, msgName);
		msg.init();
		msg.setGravity(LayoutAnchors.Anchor.EA_CC);
		msg.setBackgroundColor(0xAA000000);
		msg.setTextColor(Color.WHITE);
		msg.setTextSizeSp(50f);
		// The message element is sized to the whole screen, and it is the element whose button-up
		// advances the queue.
		msg.setSize(new Vector2(Engine.getScreen().getSize()));
		msg.setTouchListener(new TouchHandler(msg));
		msg.updateLayoutParams();
		root.addChild(msg);
		
		TextElement press = new TextElement(context, pressName);
		press.init();
		press.setGravity(LayoutAnchors.Anchor.EA_RC);
		press.setAnchor(LayoutAnchors.Anchor.EA_RB);
		press.setBackgroundColor(0x00000000);
		press.setTextColor(Color.WHITE);
		press.setTextSizeSp(40f);
		press.setText(context.getString(R.string.guide_press_and_key));
		// Sized to its measured text width and one text line plus 5, and placed by its
		// right-bottom anchor at 50 in from the right edge and 100 up from the bottom.
		press.setSize(new Vector2(press.measureWidth(), press.getTextSize() + 5));
		press.setPosition(new Vector2(Engine.getScreen().getSize().width - 50, Engine.getScreen().getSize().height - 100));
		press.setTouchListener(new TouchHandler(msg));
		press.setVisible(false);
		press.updateLayoutParams();
		root.addChild(press);
		
		// Both observers are removed in release. Without that, this view would keep receiving
		// events after unload.
		Engine.getSceneBus().addObserver(this);
		Engine.getInputBus().addObserver(this);
		
		this.showNext();
	}

	@Override
	public void release() {
		Engine.getSceneBus().deleteObserver(this);
		Engine.getInputBus().deleteObserver(this);
		if (root != null) {
			root.destroy();
			root = null;
		}
	}
	
	@Override
	public boolean releasesOnClose() {
		return true;
	}
	
	@Override
	public boolean closesOnBack() {
		return false;
	}

	@Override
	public void onBack() {
	}

	@Override
	public void update(Observable observable, Object data) {
		// Data that is not a BusMessage throws here.
		BusMessage msg = (BusMessage) data;

		if (msg != null) {
			// elapsed grows only until it reaches displayTime. With arg1 of 16 per update, the
			// 126th update sees exactly 2000 and shows the hint, and every later update shows it
			// again.
			if (EventType.EEV_UPDATE.getValue() == msg.code) {
				if (displayTime <= elapsed) {
					this.showPressHint(true);
				}
				else {
					elapsed += msg.arg1;
				}
			}
			// Button-ups before displayTime are ignored, so each message stays up for at least
			// 2000 of accumulated update time.
			if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
				if (displayTime <= elapsed) {
					if (msgName.hashCode() == msg.arg1) {
						this.showNext();
					}
				}
			}
		}
	}

	@Override
	public void onClose() {
	}

	public void addMessage(String msg) {
		messages.add(msg);
	}
	
	@Override
	public ComponentBase getView() {
		return root;
	}

	/*
	 * Protected
	 */
	protected void showMessage(String msg) {
		TextElement msgElem = (TextElement)root.findChild(msgName, true);
		if (msgElem != null) {
			msgElem.setText(msg);
		}
	}
	
	protected void showPressHint(boolean isVisibleHint) {
		TextElement press = (TextElement)root.findChild(pressName, true);
		if (press != null) {
			press.setVisible(isVisibleHint);
		}
	}
	
	protected void showNext() {
		// elapsed is reset first so each message waits the full displayTime again. messageIndex is
		// never reset, so once the queue is used up, any later call posts the close and save
		// events again.
		elapsed = 0;
		if (messageIndex >= messages.size()) {
			Engine.getEvents().post(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.guideUi);
			Engine.getEvents().post(AppEvent.EAPP_SAVE_DATA.getCode());
		}
		else {
			this.showMessage(messages.get(messageIndex));
			this.showPressHint(false);
			messageIndex++;
		}
	}
	
	/*
	 * Members
	 */
	protected GroupView root = null;
	protected final String rootName = UiNames.guideUi;
	protected final String msgName = "Msg";
	protected final String pressName = "Press";
	
	protected final int displayTime = 2000;
	
	protected ArrayList<String> messages = new ArrayList<String>();
	protected int messageIndex = 0;
	
	protected int elapsed = 0;
}
