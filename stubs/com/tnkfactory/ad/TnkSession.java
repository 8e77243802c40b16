// Stand-in for the TNK ad SDK's TnkSession statics. No TNK server here: every point and state
// query answers 0, and the ad list it makes shows and closes at once.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class TnkSession {
	public static void setUserName(Context context, String userName) {
	}

	public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, Integer.valueOf(0));
	}

	public static void withdrawPoints(Context context, String description, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, Integer.valueOf(0));
	}

	public static void queryPublishState(Context context, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, Integer.valueOf(0));
	}

	public static void queryAdvertiseCount(Context context, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, new int[] { 0 });
	}

	public static AdListView createAdListView(Activity activity, boolean showClose) {
		return new AdListView();
	}
}
