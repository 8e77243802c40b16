/*
 * Adds an O button and an X button side by side across the lower half of the background, with an
 * image at the middle of each button's area. A release on either button posts a quiz answer of "O"
 * or "X". Layout extends the question panel's: this version places the four added children, then
 * calls the base version to place the question and run the group layout.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiEvent;

public class TrueFalsePanel extends QuestionPanel {
	protected final String btnOKey = "BtnO";
	protected final String btnXKey = "BtnX";
	protected final String imgOKey = "IMGO";
	protected final String imgXKey = "IMGX";

	public TrueFalsePanel(Context context) {
		super(context);
	}

	@Override
	public void buildLayout() {
		// The base buildLayout already calls this class's layoutQuestion before the buttons exist.
		// The null checks let that first pass place only the question, and the call at the end of
		// this method places everything.
		super.buildLayout();
		String[] buttonKeys = new String[]{
			btnOKey,
			btnXKey
		};

		for (int i = 0; i < buttonKeys.length; i++) {
			TextButton item = new TextButton(context, buttonKeys[i]);
			item.init();
			item.setAnchor(Anchor.EA_LT);
			item.setLayer(0);
			panel.addChild(item);
		}

		String[] imageKeys = new String[]{
			imgOKey,
			imgXKey
		};

		String[] imageNames = new String[]{
			"OBtn.png",
			"XBtn.png"
		};

		for (int i = 0; i < imageKeys.length; i++) {
			ImageWidget item = new ImageWidget(context, imageKeys[i]);
			item.init();
			item.setAnchor(Anchor.EA_CC);
			item.setUseImageSize(true);
			item.setScale(1.66f);
			item.setSecondaryImage(imageNames[i]);
			panel.addChild(item);
		}
		
		this.layoutQuestion();
	}

	@Override
	protected void layoutQuestion() {
		// With a background of 400 by 800, half is 200 by 400. O is placed at (0, 400) and X at
		// (200, 400), both 200 by 400, and quarter is 100 by 200, so the images sit at (100, 600)
		// and (300, 600).
		Vector2 half = this.getRootBgSize().half();
		// Set choice
		TextButton o = (TextButton) this.panel.findChild(this.btnOKey, false);
		if (null != o) {
			o.setPosition(new Vector2(0, half.height));
			o.setSize(new Vector2(half));
		}

		TextButton x = (TextButton) this.panel.findChild(this.btnXKey, false);
		if (null != x) {
			x.setPosition(new Vector2(half));
			x.setSize(new Vector2(half));
		}

		Vector2 quarter = half.half();
		ComponentBase image = this.panel.findChild(this.imgOKey, false);
		if (null != image)
		{
			image.setPosition(new Vector2(quarter.width, half.height + quarter.height));
		}

		image = this.panel.findChild(this.imgXKey, false);
		if (null != image)
		{
			image.setPosition(new Vector2(half.width + quarter.width, half.height + quarter.height));
		}

		super.layoutQuestion();
	}

	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage) data;

		if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
			// The buttons are told apart by the hash code of their key in arg1. A release on any
			// other element posts nothing.
			if (msg.arg1 == this.btnOKey.hashCode()) {
				Engine.getDispatcher().post(AppEvent.EAPP_QUIZ_ANSWER.getCode(), 0, 0, "O");
			} else if (msg.arg1 == this.btnXKey.hashCode()) {
				Engine.getDispatcher().post(AppEvent.EAPP_QUIZ_ANSWER.getCode(), 0, 0, "X");
			}
		}
	}
}
