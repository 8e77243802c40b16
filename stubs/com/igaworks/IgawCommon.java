// Stand-in for the IGAWorks AdBrix common SDK (IgawCommon). Nothing is sent anywhere: each call is
// recorded in IgawAdbrix.calls.
package com.igaworks;

import android.content.Context;

import com.igaworks.adbrix.IgawAdbrix;

public class IgawCommon {
	public static void startApplication(Context context) {
		IgawAdbrix.calls.add("startApplication");
	}

	public static void setUserId(Context context, String userId) {
		IgawAdbrix.calls.add("setUserId " + userId);
	}

	public static void startSession(Context context) {
		IgawAdbrix.calls.add("startSession");
	}

	public static void endSession() {
		IgawAdbrix.calls.add("endSession");
	}
}
