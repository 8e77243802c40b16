/*
 * Extends the question panel with four text buttons stacked down the lower half of the background,
 * and turns a release on one of them into a quiz answer event that carries its 1-based index.
 * Callers fill the choices through setAnswerText, and buttons left without text are hidden each
 * time the panel is shown.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;
import java.util.Vector;

import kr.lorriren.common.AppEvent;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

public class MultipleChoicePanel extends QuestionPanel {
	/**
	 * Buttons are kept in creation order, so a button's position here is both its row and its
	 * answer index minus one.
	 */
	protected Vector<TextElement> answerButtons = new Vector<>();

	public MultipleChoicePanel(Context context) {
		super(context);
	}

	@Override
	public void buildLayout() {
		// layoutQuestion is overridden here, so the call inside super.buildLayout finds this
		// vector still empty and does nothing. The explicit call after the loop does the first
		// full layout.
		super.buildLayout();
		for (int i = 0; i < 4; i++) {
			TextElement answer = new TextElement(this.context, "BtnMultipleAnswer" + i);
			answer.init();
			answer.setAnchor(Anchor.EA_CT);
			answer.setGravity(Anchor.EA_CC);
			answer.setTextSizeSp(40.0f);
			answer.setTouchListener(new TouchHandler(answer));

			this.answerButtons.add(answer);
			this.panel.addChild(answer);
		}
		layoutQuestion();
	}

	public void setAnswerText(int index, String text) {
		// An index at or past the number of buttons is ignored.
		if (index < this.answerButtons.size()) {
			TextElement choice = this.answerButtons.get(index);
			choice.setText(text.trim());
		}
	}

	@Override
	protected void layoutQuestion() {
		if (0 != this.answerButtons.size()) {
			Vector2 half = this.getRootBgSize().half();
			// With a background of 400 by 800, half is 200 by 400 and each of four rows is 100
			// high, so the buttons sit at y 400, 500, 600 and 700, each 400 wide.
			float heightUnit = half.height / this.answerButtons.size();

			for (int i = 0; i < this.answerButtons.size(); i++) {
				TextElement choice = this.answerButtons.get(i);
				choice.setBackgroundImage("graybutton.png");
				choice.setPosition(new Vector2(half.width, half.height + i * heightUnit));
				choice.setSize(new Vector2(this.getRootBgSize().width, heightUnit));
			}

			super.layoutQuestion();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage) data;

		if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
			for (int i = 0; i < this.answerButtons.size(); i++) {
				TextElement choice = this.answerButtons.get(i);
				// A button is matched when arg1 equals the hash code of its name, so a release on
				// "BtnMultipleAnswer2" posts "3".
				if (msg.arg1 == choice.getName().hashCode()) {
					Engine.getDispatcher().post(AppEvent.EAPP_QUIZ_ANSWER.getCode(), 0, 0, String.valueOf(i + 1));
					break;
				}
			}
		}

		super.update(observable, data);
	}

	@Override
	public void setVisibleAnimated(boolean flag) {
		super.setVisibleAnimated(flag);
		if (true == flag) {
			for (int i = 0; i < this.answerButtons.size(); i++) {
				TextElement choice = this.answerButtons.get(i);
				// A choice holding an empty string, such as the fourth button of a three-choice
				// question, stays hidden.
				choice.setShown(!choice.getText().isEmpty());
			}
		}
	}
}
