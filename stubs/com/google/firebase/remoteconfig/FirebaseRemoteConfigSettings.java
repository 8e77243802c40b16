// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (a() developer mode) and its
// Builder (a() builds).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
	private final boolean developerModeEnabled;

	private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
		this.developerModeEnabled = developerModeEnabled;
	}

	public boolean a() {
		return developerModeEnabled;
	}

	public static class Builder {
		private boolean developerModeEnabled = false;

		public Builder setDeveloperModeEnabled(boolean enabled) {
			developerModeEnabled = enabled;
			return this;
		}

		public FirebaseRemoteConfigSettings a() {
			return new FirebaseRemoteConfigSettings(developerModeEnabled);
		}
	}
}
