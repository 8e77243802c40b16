/*
 * Builds and shows a single hint button, anchored right-top inside its own group, with idle and
 * pressed images and black text at size 26. buildView creates the tree, setPosition moves and lays
 * it out, setHintText changes the shown text, and release destroys the tree. The bus and lifecycle
 * callbacks do nothing.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;

public class HintView extends BasePanel  {

	public HintView(Context context) {
		super(context);
	}

	public void buildView() {
		root = new GroupView(context, rootName);
		root.init();
		root.setAnchor(LayoutAnchors.Anchor.EA_RT);
		
		TextButton hint = new TextButton(context, hintName);
		hint.init();
		hint.setTextGravity(LayoutAnchors.Anchor.EA_CC);
		hint.setTextColor(Color.BLACK);
		hint.setTextSize(26);
		// The drawable resource id is passed as its decimal string form, the same way for both
		// button states.
		hint.setStateImage(UiConstants.ButtonState.EBTNS_IDLE, String.valueOf(R.drawable.rect_button3)); 
		hint.setStateImage(UiConstants.ButtonState.EBTNS_PRESS, String.valueOf(R.drawable.rect_button_pressed3)); 
		hint.setSize(new Vector2(150, 90));
		root.addChild(hint);
	}

	@Override
	public void release() {
		if (root != null) {
			root.destroy();
			root = null;
		}
	}
	
	/**
	 * Does nothing before buildView or after release.
	 */
	public void setPosition(Vector2 pos) {
		if (root != null) {
			root.setPosition(pos);
			root.doLayout();
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onClose() {
	}

	@Override
	public ComponentBase getView() {
		return root;
	}
	
	public void setHintText(String hintText) {
		// Root is dereferenced without a check, so this must run after buildView and before
		// release. A null hintText throws from trim, and surrounding spaces are stripped before
		// the text is set.
		TextButton hint = (TextButton)root.findChild(hintName, false);
		if (hint != null) {
			hint.setTextAsync(hintText.trim());
		}
	}
	
	public String getHintName() {
		return hintName;
	}

	/*
	 * Members
	 */
	protected GroupView root = null;
	
	protected final String rootName = "HintRoot";
	protected final String hintName = "Hint";
}
