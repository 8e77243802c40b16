/*
 * Shows an on-screen keyboard of 12 word keys in two rows of six, plus a back key, and builds an
 * input string from the keys pressed. setKeys must fill the key words before buildView, because
 * buildView reads one word per key and registers the view on the input bus. Button-up events from
 * that bus are matched to keys by name hash. Each press, and each deletion that removes something,
 * posts the whole current input as a keyboard-done event, and clearInput starts the input over.
 * release unregisters the view and destroys the tree.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.pridero.audio.SoundManager;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamList;
import kr.pridero.core.Vector2;
import kr.pridero.core.WeightedRandom;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageButtonView;
import kr.pridero.ui.StringUtils;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

public class KeyboardView extends BasePanel {
	
	public KeyboardView(Context context) {
		super(context);
	}
	
	public void buildView() {
		this.root = new GroupView(this.context, this.rootName);
		this.root.init();
		
		// keyPos walks the grid: with keys w wide and h high, keys 0 to 5 sit at x 0, w+5, up to
		// 5(w+5) on row 0, and key 6 returns to x 0 at y h+5.
		Vector2 keyPos = new Vector2(0);
		for (int i = 0; i < this.keyCount; ++i) {
			ImageButtonView key = new ImageButtonView(this.context, StringUtils.concat(this.btnName, i));
			key.init();
			key.setKeepImageSize(true);
			key.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, "btngreen.png");
			key.setScale(0.85f);
			key.setPosition(new Vector2(keyPos));
			key.layoutContent();
			this.root.addChild(key);
			
			TextElement keyTxt = new TextElement(this.context, StringUtils.concat(this.textName, i));
			keyTxt.init();
			// Throws if setKeys has left fewer than 12 words in keys.
			keyTxt.setText(this.keys.get(i));
			keyTxt.setTextColor(Color.BLACK);
			keyTxt.setBackgroundColor(0);
			keyTxt.setGravity(LayoutAnchors.Anchor.EA_CC);
			keyTxt.setTextSizeSp(40f);
			// The label takes the key's size and position, so it lies over the button with its
			// text centered.
			keyTxt.setSize(new Vector2(key.getSize()));
			keyTxt.setPosition(new Vector2(keyPos));
			this.root.addChild(keyTxt);

			// Six keys per row
			if ((i+1)%6 == 0) {
				keyPos.width = 0;
				keyPos.height += (key.getSize().height + 5);
			}
			else {
				keyPos.width += (key.getSize().width + 5);
			}
		}
		// Laying out before adding the back key lets root.getSize describe only the key grid, so
		// the back key lands 5 past the grid's right edge.
		this.root.doLayout();
		
		ImageButtonView back = new ImageButtonView(this.context, this.backName);
		back.init();
		back.setKeepImageSize(true);
		back.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, "btnback.png");
		back.setScale(0.85f);
		back.setPosition(new Vector2(this.root.getSize().width + 5, this.root.getSize().half().height * 0.5f));
		back.layoutContent();
		this.root.addChild(back);
		
		this.root.doLayout();
		
		Engine.getInputBus().addObserver(this);
	}
	
	@Override
	public void release() {
		// The observer is removed before the tree is destroyed, so no input event reaches a view
		// whose root is already gone.
		Engine.getInputBus().deleteObserver(this);
		if (this.root != null) {
			this.root.destroy();
			this.root = null;
		}
	}
	
	public void setPosition(Vector2 pos) {
		if (this.root != null) {
			this.root.setPosition(pos);
			this.root.doLayout();
		}
	}
	
	/**
	 * Appends the whole key word, so one press can add several characters. The click plays only
	 * when sound is on, and the event carries the full input so far, not only the new word.
	 */
	protected void pressKey(int keynum) {
		this.input += this.keys.get(keynum);
		Engine.log("Keyboard Key : " + this.input);
		if (true == AppContext.getSettings().isSound()) {
			SoundManager.getSoundManager().play("Sound/button-click.wav", 1f, 0, 1f);
		}
		Engine.getEvents().post(AppEvent.EAPP_KEYBOARD_DONE.getCode(), 0, 0, this.input);
	}
	
	/**
	 * keyTxt holds an Integer count n at index 0, then n wrong words, then the right words. For
	 * [2, a, b, c, d], a and b are wrong and c and d are right. The right words are padded with
	 * random repeats to 10, shuffled, and the first 10 taken; then a and b are added and all 12
	 * are shuffled. Each wrong word appears once, right words may repeat, and right words beyond
	 * 12 - n are dropped.
	 */
	public void setKeys(ParamList keyTxt) {
		this.keys.clear();
		int wrongs = (Integer)(keyTxt.get(0));
		List<String> wrongWords = new ArrayList<String>();
		List<String> rightWords = new ArrayList<String>();
		for (int i = 1; i < keyTxt.size(); ++i) {
			String key = (String)keyTxt.get(i);
			if (i < wrongs + 1) {
				wrongWords.add(key);
			}
			else {
				rightWords.add(key);
			}
			Engine.log(key);
		}
		
		// Repeat random words until every key has one
		WeightedRandom rand = new WeightedRandom();
		while (wrongWords.size() + rightWords.size() < this.keyCount) {
			rightWords.add(rightWords.get(Math.abs(rand.nextInt()) % rightWords.size()));
		}
		
		rand.shuffle(rightWords);
		for (int i = 0; i < this.keyCount - wrongs; ++i) {
			this.keys.add(rightWords.get(i));
		}
		for (int i = 0; i < wrongWords.size(); ++i) {
			this.keys.add(wrongWords.get(i));
		}
		
		rand.shuffle(this.keys);
	}
	
	/**
	 * No event is posted here, so listeners keep the old input until the next key or deletion.
	 */
	public void clearInput() {
		this.input = "";
	}
	
	/**
	 * Removes one character, not a whole key word. The click plays even when the input is empty,
	 * but no event is posted then.
	 */
	protected void deleteKey() {
		if (true == AppContext.getSettings().isSound()) {
			SoundManager.getSoundManager().play("Sound/button-click.wav", 1f, 0, 1f);
		}
		if (!this.input.isEmpty()) {
			this.input = this.input.substring(0, this.input.length()-1);
			Engine.log("Keyboard Key : " + this.input);
			Engine.getEvents().post(AppEvent.EAPP_KEYBOARD_DONE.getCode(), 0, 0, this.input);
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage) data;
		// Key names are Btn0 to Btn11 and arg1 carries a name's hashCode, so each candidate name
		// is rehashed per event. The back check runs after the key loop, and events with any other
		// code are ignored.
		if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
			for (int i = 0; i < this.keys.size(); ++i) {
				if (msg.arg1 == StringUtils.concat(this.btnName, i).hashCode()) {
					this.pressKey(i);
					break;
				}
			}
			if (this.backName.hashCode() == msg.arg1) {
				this.deleteKey();
				return;
			}
		}
	}

	@Override
	public void onClose() {
	}

	@Override
	public boolean closesOnBack() {
		return false;
	}

	@Override
	public boolean releasesOnClose() {
		return true;
	}

	@Override
	public ComponentBase getView() {
		return this.root;
	}
	
	/*
	 * Members
	 */
	protected GroupView root = null;
	protected ArrayList<String> keys = new ArrayList<String>();
	protected String input = "";
	protected final String rootName = UiNames.keyboardUi;
	protected final String backName = "BtnBack";
	protected final String btnName = "Btn";
	protected final String textName = "Text";
	protected final int keyCount = 12;
	
}
