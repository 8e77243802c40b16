/*
 * Builds a panel group that holds a background element and an outlined black question text, and
 * sizes the question from the background size. Subclasses add their answer controls to the same
 * group and override layoutQuestion, calling this version last so that the group runs doLayout
 * after their positions are set. setPosition and setRootBgSize both rerun the layout, and
 * setVisibleAnimated ties the subscription to engine events to whether the panel is shown.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors.Anchor;

public class QuestionPanel extends BasePanel {
	/**
	 * This is null until buildLayout and again after release. The setters check for null, but
	 * layoutQuestion uses the panel directly, so buildLayout must run first.
	 */
	protected GroupView panel = null;

	protected final String rootKey = "Root";
	protected final String rootBgKey="RootBg";
	protected final String questionKey = "Question";

	public QuestionPanel(Context context) {
		super(context);
	}

	public void buildLayout() {
		this.panel = new GroupView(context, rootKey);
		this.panel.init();

		TextElement bg = new TextElement(context, rootBgKey);
		bg.init();
		this.panel.addChild(bg);

		TextElement question = new TextElement(context, questionKey);
		question.init();
		question.setTextSizeSp(40.0f);
		question.setTextColor(Color.BLACK);
		question.setOutlineColor(Color.BLACK);
		question.setOutlineWidth(2);
		question.setAnchor(Anchor.EA_CT);
		question.setGravity(Anchor.EA_CC);
		this.panel.addChild(question);
		
		this.panel.setEnabled(false);
		layoutQuestion();
	}

	@Override
	public void release() {
		Engine.getEvents().deleteObserver(this);
		if (null != this.panel) {
			this.panel.destroy();
			this.panel = null;
		}
	}

	public void setPosition(Vector2 position) {
		if (null != this.panel)
			this.panel.setPosition(position);

		layoutQuestion();
	}

	public void setRootBgSize(Vector2 size) {
		if (null != this.panel) {
			TextElement bg = (TextElement) this.panel.findChild(rootBgKey, false);
			if (null != bg) {
				bg.setSize(size);
			}
		}

		layoutQuestion();
	}

	protected Vector2 getRootBgSize()
	{
		// Falls back to a zero size when the panel or the background is missing, and every size
		// derived from it is then zero as well.
		Vector2 retValue = new Vector2(0.0f);
		if (null != this.panel)
		{
			TextElement bg = (TextElement) this.panel.findChild(rootBgKey, false);
			if (null != bg) {
				retValue = new Vector2(bg.getSize());
			}
		}

		return retValue;
	}

	public void setQuestionText(String text) {
		if (null != this.panel) {
			TextElement question = (TextElement) this.panel.findChild(questionKey, false);
			if (null != question) {
				// Leading and trailing whitespace is trimmed before the text is shown.
				question.setText(text.trim());
			}
		}
	}

	@Override
	public void setVisibleAnimated(boolean flag) {
		if (null != this.panel) {
			this.panel.setShown(flag);
		}

		// The event subscription follows visibility. release also unsubscribes, so a destroyed
		// panel gets no events.
		if (true == flag) {
			Engine.getEvents().addObserver(this);
		} else {
			Engine.getEvents().deleteObserver(this);
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public ComponentBase getView() {
		return this.panel;
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	protected void layoutQuestion() {
		TextElement question = (TextElement) this.panel.findChild(questionKey, false);
		if (null != question) {
			// The question takes 80 percent of the upper half. With a background of 400 by 800,
			// qHeight is 320, so the question is placed at (200, 80) and sized 400 by 290, which
			// is 30 less than qHeight.
			float qHeight = this.getRootBgSize().half().height * 0.80f;
			question.setPosition(new Vector2(this.getRootBgSize().half().width, this.getRootBgSize().half().height - qHeight));
			question.setSize(new Vector2(this.getRootBgSize().width, qHeight - 30));
		}

		this.panel.doLayout();
	}
}
