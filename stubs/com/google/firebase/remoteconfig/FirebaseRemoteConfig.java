// Stand-in for Firebase Remote Config (FirebaseRemoteConfig: getInstance, getInfo, activateFetched,
// getLong). The remote-config server cannot be reached: fetch returns a
// Task that completes unsuccessfully, nothing is ever activated, and values are the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig instance = null;

	private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();
	private final Map<String, Object> defaults = new HashMap<String, Object>();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
		info.configSettings = settings;
	}

	public void setDefaults(Map<String, Object> defaults) {
		this.defaults.putAll(defaults);
	}

	public FirebaseRemoteConfigInfo getInfo() {
		return info;
	}

	public Task<Void> fetch(long cacheExpirationSeconds) {
		return Tasks.forException(new Exception("Remote config server cannot be reached"));
	}

	/** Nothing was fetched, so there is nothing to activate. */
	public boolean activateFetched() {
		return false;
	}

	/** The default under key as a long; 0 when there is none. */
	public long getLong(String key) {
		Object value = defaults.get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return 0;
	}
}
