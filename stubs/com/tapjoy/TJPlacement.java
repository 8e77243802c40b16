// Stand-in for the Tapjoy SDK's TJPlacement: a named ad placement. Here a request loads an empty
// placement, and showing it shows nothing and is dismissed at once.
package com.tapjoy;

public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private boolean contentReady = false;

	TJPlacement(String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public String getName() { return name; }
	public boolean isContentAvailable() { return contentReady; }
	public boolean isContentReady() { return contentReady; }

	public void setVideoListener(TJPlacementVideoListener videoListener) {
	}

	public void requestContent() {
		contentReady = true;
		listener.onRequestSuccess(this);
		listener.onContentReady(this);
	}

	public void showContent() {
		contentReady = false;
		listener.onContentShow(this);
		listener.onContentDismiss(this);
	}
}
