/*
 * Extends the question panel with a subtitle and a row of letter boxes for a typed answer. View
 * changes are not made where they are requested. showKeyBox, showRemind and the keyboard-done and
 * quiz-reset events each post a message to the handler, and handleMessage performs the change. The
 * event-bus subscription follows visibility and is dropped on release. When the typed word fills
 * every box exactly, the word is sent as the quiz answer.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.Vector2;
import kr.pridero.core.event.EventMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageButtonView;
import kr.pridero.ui.StringUtils;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;

public class SubjectivePanel
	extends QuestionPanel
	implements MessageListener
{
	// message handler message
	protected enum MessageCode
	{
		EHM_SHOW_REMIND,
		EHM_SHOW_KEYBOX,
		EHM_SET_KEYBOX,
		EHM_RESET_KEYBOX
	}

	protected final String subTitleKey = "SubTitle";
	protected final String rootKeyBoxKey = "RootKeyBox";
	protected final String keyBoxBtnKey = "KeyBoxBtn";
	protected final String keyBoxTextKey = "KeyBoxText";
	protected MessageHandler handler = null;
	
	public SubjectivePanel(Context cx)
	{
		super(cx);
	}
	
	@Override
	public void buildLayout()
	{
		// showKeyBox, showRemind and update use the handler without a null check. They are valid
		// only between buildLayout and release, which clears it.
		handler = new MessageHandler(this);
		
		super.buildLayout();
		
		TextElement subTitle = new TextElement(context, subTitleKey);
		subTitle.prepare();
		subTitle.setTextSizeSp(32f);
		subTitle.setOutlineWidth(2);
		subTitle.setOutlineColor(Colors.olive);
		subTitle.setTextColor(Colors.olive);
		subTitle.setGravity(LayoutAnchors.Anchor.EA_CC);
		subTitle.setText(context.getString(R.string.QuizTitle));
		subTitle.setChecked(false);
		panel.addChild(subTitle);
		
		GroupView rootKeyBox = new GroupView(context, rootKeyBoxKey);
		rootKeyBox.prepare();
		rootKeyBox.setAnchor(LayoutAnchors.Anchor.EA_CT);
		panel.addChild(rootKeyBox);
		
		// Runs after the subtitle and key box are added, so this class's layoutQuestion finds
		// both.
		layoutQuestion();
	}
	
	@Override
	public void release()
	{
		super.release();
		
		Engine.getEventBus().deleteObserver(this);
		handler = null;
	}
	
	/**
	 * Subscribing only while visible keeps a hidden panel from reacting to keyboard and reset
	 * events.
	 */
	@Override
	public void setVisibleAnimated(boolean visible)
	{
		super.setVisibleAnimated(visible);
		
		if(true == visible)
		{
			Engine.getEventBus().addObserver(this);
		}
		else
		{
			Engine.getEventBus().deleteObserver(this);
		}
	}
	
	/**
	 * arg1 carries the box count, and handleMessage rebuilds the row from it.
	 */
	public void showKeyBox(int wordCount)
	{
		Message message = handler.obtainMessage();
		message.what = MessageCode.EHM_SHOW_KEYBOX.ordinal();
		message.arg1 = wordCount;
		handler.sendMessage(message);
	}
	
	public void showRemind(boolean show)
	{
		Message message = handler.obtainMessage();
		message.what = MessageCode.EHM_SHOW_REMIND.ordinal();
		// arg1 is 1 to set the subtitle checked and 0 to clear it.
		message.arg1 = (true == show) ? 1 : 0;
		handler.sendMessage(message);
	}
	
	@Override
	protected void layoutQuestion()
	{
		// With a root background of 600 by 800, the subtitle becomes 600 by 50 at (0, 90). The
		// centre-top anchored key box is placed at (300, 400), half the width across and half the
		// height down.
		Vector2 offset = new Vector2(0, 0);
		
		TextElement subTitle = (TextElement)panel.findChild(subTitleKey, false);
		if(null != subTitle)
		{
			subTitle.setSize(new Vector2(getRootBgSize().width, 50));
			subTitle.setPosition(new Vector2(0, offset.height + 90));
		}
		
		offset.height += getRootBgSize().half().height;
		
		GroupView rootKeyBox = (GroupView)panel.findChild(rootKeyBoxKey, true);
		if(null != rootKeyBox)
		{
			rootKeyBox.setPosition(new Vector2(getRootBgSize().half().width, offset.height));
		}
		
		// The base layout runs after this class's children are placed.
		super.layoutQuestion();
	}

	@Override
	public void update(Observable o, Object data)
	{
		// Only keyboard-done and quiz-reset are acted on. The keyboard payload is passed on as the
		// message object and read as a String in handleMessage.
		EventMessage event = (EventMessage)data;
		
		if(event.code == AppEvent.EAPP_KEYBOARD_DONE.getCode())
		{
			Message message = handler.obtainMessage();
			message.what = MessageCode.EHM_SET_KEYBOX.ordinal();
			message.obj = event.payload;
			handler.sendMessage(message);
		}
		else if(event.code == AppEvent.EAPP_QUIZ_RESET.getCode())
		{
			Message message = handler.obtainMessage();
			message.what = MessageCode.EHM_RESET_KEYBOX.ordinal();
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void handleMessage(Message message)
	{
		if(MessageCode.EHM_SHOW_REMIND.ordinal() == message.what)
		{
			TextElement subTitle = (TextElement)panel.findChild(subTitleKey, false);
			if(null != subTitle)
			{
				subTitle.setChecked(1 == message.arg1);
			}
		}
		else if(MessageCode.EHM_SHOW_KEYBOX.ordinal() == message.what)
		{
			GroupView rootKeyBox = (GroupView)panel.findChild(rootKeyBoxKey, true);
			if(null != rootKeyBox)
			{
				// Old boxes are removed first, so a second call replaces the row instead of adding
				// to it. A count of zero leaves the row empty.
				rootKeyBox.removeAllChildren();
				
				Vector2 offset = new Vector2(0);
				for(int i = 0; i < message.arg1; ++i)
				{
					// Each name is the key plus the index, so box i is later found by
					// concatenating the same key with i.
					ImageButtonView keyBtn = new ImageButtonView(context, StringUtils.concat(keyBoxBtnKey, i));
					keyBtn.prepare();
					keyBtn.setKeepImageSize(true);
					keyBtn.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, "btngreen.png");
					keyBtn.setScale(0.85f);
					keyBtn.setPosition(new Vector2(offset));
					keyBtn.layoutContent();
					rootKeyBox.addChild(keyBtn);
					
					TextElement keyText = new TextElement(context, StringUtils.concat(keyBoxTextKey, i));
					keyText.prepare();
					keyText.setTextColor(Color.BLACK);
					keyText.setBackgroundColor(Color.TRANSPARENT);
					keyText.setGravity(LayoutAnchors.Anchor.EA_CC);
					keyText.setTextSizeSp(40.0f);
					// Each text covers its button exactly, at the same offset and size. The offset
					// then moves one button width plus 5, so with 80-wide buttons the boxes start
					// at 0, 85 and 170.
					keyText.setSize(new Vector2(keyBtn.getSize()));
					keyText.setPosition(new Vector2(offset));
					offset.width += keyBtn.getSize().width + 5;
					rootKeyBox.addChild(keyText);
					
					rootKeyBox.doLayout();
				}
			}
		}
		else if(MessageCode.EHM_SET_KEYBOX.ordinal() == message.what)
		{
			String word = (String)message.obj;
			GroupView rootKeyBox = (GroupView)panel.findChild(rootKeyBoxKey, true);
			// spacingCount ends as the number of text boxes, which is the count set by showKeyBox.
			// Every box is blanked before the new word is written, so a shorter word leaves the
			// trailing boxes empty.
			int spacingCount = 0;
			if(null != rootKeyBox)
			{
				for(int i = 0; i < rootKeyBox.getChildCount(); ++i)
				{
					ComponentBase controlBase = rootKeyBox.getChild(i);
					if(UiConstants.ViewType.EGUT_TEXT == controlBase.getType())
					{
						TextElement textCtrl = (TextElement)controlBase;
						textCtrl.setText("");
						++spacingCount;
					}
				}
			}
			
			// Character i goes into box i. Characters past the last box have no matching child and
			// are dropped. With three boxes, "ab" fills two and is not sent, while "abc" fills all
			// three and is sent.
			for(int i = 0; i < word.length(); ++i)
			{
				TextElement keyText = (TextElement)panel.findChild(StringUtils.concat(keyBoxTextKey, i), true);
				if(null != keyText)
				{
					keyText.setText(Character.toString(word.charAt(i)));
				}
			}
			
			// every key box is filled: submit the answer
			if(word.length() == spacingCount)
			{
				Engine.getEventBus().sendEvent(AppEvent.EAPP_QUIZ_ANSWER.getCode(), 0, 0, word);
			}
		}
		else if(MessageCode.EHM_RESET_KEYBOX.ordinal() == message.what)
		{
			// clear user input.
			KeyboardView kbd = (KeyboardView)AppContext.getScreens().findByName(UiNames.keyboardUi);
			if(null != kbd)
			{
				kbd.clearInput();
			}
			
			GroupView rootKeyBox = (GroupView)panel.findChild(rootKeyBoxKey, true);
			
			if(null != rootKeyBox)
			{
				for(int i = 0; i < rootKeyBox.getChildCount(); ++i)
				{
					ComponentBase controlBase = rootKeyBox.getChild(i);
					
					if(UiConstants.ViewType.EGUT_TEXT == controlBase.getType())
					{
						TextElement textCtrl = (TextElement)controlBase;
						
						textCtrl.setText("");
					}
				}
			}
		}
	}
}
