// Stand-in for Firebase Analytics (FirebaseAnalytics). Nothing is sent anywhere: logged events and
// user properties are recorded in memory, where they can be read back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance = null;

	public final List<String> eventNames = new ArrayList<String>();
	public final List<Bundle> eventParams = new ArrayList<Bundle>();
	public final Map<String, String> userProperties = new HashMap<String, String>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		eventNames.add(name);
		eventParams.add(params);
	}

	public void setUserProperty(String name, String value) {
		userProperties.put(name, value);
	}
}
