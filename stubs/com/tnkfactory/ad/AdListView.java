// Stand-in for the TNK ad SDK's AdListView (the reward ad list). It holds no ads: show() reports
// loaded and shown, then closed (close action 0).
package com.tnkfactory.ad;

import android.app.Activity;

public class AdListView {
	private TnkAdListener listener = null;

	public void setListener(TnkAdListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
	}

	public void setAnimationType(int showType, int closeType) {
	}

	public void show(Activity activity) {
		if (listener != null) {
			listener.onLoad();
			listener.onShow();
			listener.onClose(0);
		}
	}
}
