// Stand-in for the TNK ad SDK's TnkAdListener: the ad list's load, show, failure and close.
package com.tnkfactory.ad;

public interface TnkAdListener {
	void onLoad();
	void onShow();
	void onFailure(int errorCode);
	void onClose(int closeAction);
}
