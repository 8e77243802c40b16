/*
 * Abstract base for panels that observe an event source: each subclass supplies its view and its
 * back, close and release handling. The shared visibility path first enables or resets that view,
 * then sets whether it is shown.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observer;

import kr.pridero.ui.ComponentBase;

public abstract class BasePanel implements Observer {
	protected Context context = null;
	protected MessageHandler panelState = null;
	public BasePanel(Context context) {
		this.context = context;
		panelState = new MessageHandler();
	}

	public boolean closesOnBack() {
		return true;
	}
	
	public boolean releasesOnClose() {
		return false;
	}

	public abstract ComponentBase getView();
	public abstract void release();
	public abstract void onBack();
	public abstract void onClose();
	
	/**
	 * True enables the view and false resets it; a null view makes this a no-op.
	 */
	protected void setActive(boolean active) {
		ComponentBase view = getView();
		if ( view == null ) {
			return;
		}
		
		if ( true == active ) {
			view.setEnabled(true);
		} else {
			view.reset();
		}
	}
	
	public void setVisible(boolean isVisible, boolean animation) {
		ComponentBase view = getView();
		if ( view == null ) {
			return;
		}
		
		// The animation flag, not isVisible, picks enable or reset, so setVisible(x) always resets
		// and setVisibleAnimated enables only when showing.
		setActive(animation);
		view.setShown(isVisible);
	}

	public void setVisible(boolean isVisible) {
		setVisible(isVisible, false);
	}

	public void setVisibleAnimated(boolean isVisible) {
		setVisible(isVisible, isVisible);
	}

}
