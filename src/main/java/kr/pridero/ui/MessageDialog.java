/*
 * Builds a modal message box from a title text and one text button per result code, all added as
 * content of the base dialog. The constructor sizes the button array and sets default messages,
 * and onInit then creates the title and buttons. setMessage and setEnabledState dereference the
 * buttons, so onInit must run before them. A later setMessage fills button text, visibility and
 * the title. layoutContent places them from the dialog size, and update turns a button-up message
 * into a sound, the callback and a close event.
 */
package kr.pridero.ui;

import android.content.Context;

import java.util.Observable;

import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

/**
 * Message box with one button per DialogResult code below EMT_MAX. Button i shows messages[i] and
 * plays results[i], unless that is -1. A button is shown only when its text is non-empty.
 */
public class MessageDialog extends kr.pridero.ui.Dialog
{
	protected final String buttonName = "DlgMsgBtn";
	protected final String titleName = "DlgMsgTitle";
	protected TextButton buttons[];
	protected DialogMessages message;
	
	/**
	* CGuiMsgBox 생성자.
	*/
	public MessageDialog(Context inContext, String inName)
	{
		super(inContext, inName);
		// Slot i matches DialogResult code i; every slot stays null until onInit fills it.
		buttons = new TextButton[UiConstants.DialogResult.EMT_MAX.getCode()];
		message = new DialogMessages();
		// The game waits on the answer, so only the buttons close the box.
		closeOnTouch = false;
	}
	
	/**
	* CGuiMsgBox 초기화 함수
	* CGuiMessageBox 멤버인 버튼 과 텍스트뷰 초기화
	*/
	@Override
	public void onInit()
	{
		super.onInit();
		TextElement title = new TextElement(context, titleName);
		title.onInit();
		title.setAlign(LayoutAnchors.Anchor.EA_CT);
		title.setGravity(LayoutAnchors.Anchor.EA_CC);
		title.setBackground(DrawableUtil.createRoundedGradient(8.0f, 0xdd3d4045, 0x03, 0xdd000000));
		addContent(title);
		for(int i = 0; i < UiConstants.DialogResult.EMT_MAX.getCode(); ++i)
		{
			// Only empty slots get a button, so existing buttons are kept.
			if(null == buttons[i])
			{
				// Names run "DlgMsgBtn0", "DlgMsgBtn1" and so on; update finds the pressed button
				// by the hashCode of this name.
				buttons[i] = new TextButton(context, buttonName + i);
				buttons[i].onInit();
				buttons[i].setTextGravity(LayoutAnchors.Anchor.EA_CC);
				buttons[i].setTextColor(0xffffffff);
				buttons[i].setTextSize(28.0f);
				buttons[i].sendBackgroundImage(DrawableUtil.createRoundedGradient(8.0f, 0xdd3d4045, 0x03, 0xdd000000));
				addContent(buttons[i]);
			}
		}
	}
	
	/**
	* 메세지 설정 함수
	* CMessages 멤버를 이용하여 텍스트, 결과를 설정한다.
	*/
	public void setMessage(DialogMessages message)
	{
		// This is a reference comparison, so passing the same object again skips the refresh even
		// if its arrays changed in the meantime.
		if(this.message != message)
		{
			this.message = message;
		
			for(int i = 0; i < UiConstants.DialogResult.EMT_MAX.getCode(); ++i)
			{
				// messages needs at least EMT_MAX entries, none of them null.
				if(false == this.message.messages[i].isEmpty())
				{
					buttons[i].setTextAsync(this.message.messages[i]);
					buttons[i].setShown(true);
				}
				else
				{
					buttons[i].setShown(false);
				}
			}
			// The title is found again by name, because onInit keeps it only as a local.
			TextElement title = (TextElement)findChildInternal(this.titleName);
			if(null != title)
			{
				title.setText(this.message.title);
			}
		}
	}
	
	public void setTitleColor(int color)
	{
		TextElement title = (TextElement)findChildInternal(this.titleName);
		if(null != title)
		{
			title.setTextColor(color);
		}
	}
	
	public void setTitleOutlineWidth(int width)
	{
		TextElement title = (TextElement)findChildInternal(this.titleName);
		if(null != title)
		{
			title.setOutlineWidth(width);
		}
	}
	
	public void setTitleOutlineColor(int color)
	{
		TextElement title = (TextElement)findChildInternal(this.titleName);
		if(null != title)
		{
			title.setOutlineColor(color);
		}
	}
	
	public void setTitleSize(float size)
	{
		TextElement title = (TextElement)findChildInternal(this.titleName);
		if(null != title)
		{
			title.setTextSizeSp(size);
		}
	}
	
	/**
	* 버튼 활성화 설정 함수
	* 모든 버튼의 Enabled 를 설정한다.
	*/
	@Override
	public void setEnabledState(boolean enabled)
	{
		// This covers every slot, hidden buttons included.
		for(TextButton button : buttons)
		{
			button.setEnabled(enabled);
		}
	}
	
	/**
	* 메세지 레이아웃 설정 함수
	* 버튼과 뷰의 해상도별 크기와 위치를 결정한다.
	*/
	@Override
	public void layoutContent()
	{
		// twoButton stays true only when no message slot is empty. Otherwise every button gets the
		// same centred position, and only the ones shown are seen.
		boolean twoButton = true;
		for(int k = 0; k < UiConstants.DialogResult.EMT_MAX.getCode(); ++k)
		{
			if(true == this.message.messages[k].isEmpty())
			{
				twoButton = false;
			}
		}
		Vector2 dialogSize = getSize();
		// For example, a 600x400 dialog gives 300x80, scaled by 0.85 to 255x68. The buttons then
		// sit at y = 400 - 68 - 40 = 292, and in the two-button case button 0 is right-aligned at
		// x = 290 and button 1 left-aligned at x = 310.
		Vector2 buttonSize = new Vector2(dialogSize.width * 0.5f, dialogSize.height * 0.2f);
		float buttonScale = 0.85f;
		buttonSize.scale(buttonScale);
		for(int i = 0; i < UiConstants.DialogResult.EMT_MAX.getCode(); ++i)
		{
			if(null != buttons[i])
			{
				buttons[i].setSize(new Vector2(buttonSize));
				if(true == twoButton)
				{
					buttons[i].setAlign(i == 0 ? LayoutAnchors.Anchor.EA_RT : LayoutAnchors.Anchor.EA_LT);
					buttons[i].setOffset(new Vector2(
					dialogSize.width * 0.5f + (i == 0 ? (-10.0f) : 10.0f),
					dialogSize.height - buttonSize.height - 40.0f));
				}
				else
				{
					buttons[i].setAlign(LayoutAnchors.Anchor.EA_CT);
					buttons[i].setOffset(new Vector2(dialogSize.width * 0.5f, dialogSize.height - buttonSize.height - 40.0f));
				}
			}
		}
	
		TextElement textView = (TextElement)findChildInternal(this.titleName);
		if(null != textView)
		{
			float textScale = 0.85f;
			// The title takes 85% of the width and 64% of the height, starting at 8% from the top.
			// It is horizontally centred by the EA_CT align set in onInit.
			textView.setSize(new Vector2(dialogSize.width * textScale, dialogSize.height * 0.64f));
			textView.setOffset(new Vector2(dialogSize.width * 0.5f, dialogSize.height * 0.08f));
		}
		
		// This runs last, after every child has its size and offset.
		super.layoutContent();
	}
	
	/**
	* 결과음을 재생한다.
	* 취소 버튼이 없으면 확인 버튼의 결과음을 사용한다.
	*/
	public void playResultSound()
	{
		if(null != message)
		{
			// For example, with an empty cancel text the OK code's result is played instead.
			int resultIdx = UiConstants.DialogResult.EMT_CANCEL.getCode();
			if(true == (this.message.messages[resultIdx].isEmpty()))
				resultIdx = UiConstants.DialogResult.EMT_OK.getCode();
			if(-1 != this.message.results[resultIdx])
			{
				Engine.getSound().play(this.message.results[resultIdx]);
			}
		}
	}
	
	/**
	* 옵저버 상속 함수
	* 버튼 의 이벤트를 받아 결과음을 재생하고 콜백을 호출한 뒤 메세지 박스 닫기 메세지를 보낸다.
	*/
	@Override
	public void update(Observable observable, Object data)
	{
		BusMessage msg = (BusMessage) data;
		if(UiEvent.EUI_BTN_UP.getValue() == msg.code)
		{
			for(int i = 0; i < UiConstants.DialogResult.EMT_MAX.getCode(); ++i)
			{
				// arg1 carries the hashCode of the released component's name. The loop stops at
				// the first button whose name hash matches.
				if(buttons[i].getName().hashCode() == msg.arg1)
				{
					if(-1 != this.message.results[i])
					{
						Engine.getSound().play(this.message.results[i]);
					}
					if(null != this.message.callback)
					{
						this.message.callback.invoke();
					}
					// The dialog name goes out as the message object, so listeners can tell which
					// box to close.
					Engine.getMessageQueue().post(UiEvent.EUI_DLG_MSG_CLOSE.getValue(), 0, 0, getName());
					break;
				}
				
			}
		}
		
		// The superclass handles every message, matched or not.
		super.update(observable, data);
	}
}
