// Stand-in for the Play games sample's GameHelper (sign-in helper for Google Play game services).
// No account server here: sign-in happens locally, on start (while automatic attempts are left)
// or when the user asks, and the listener is told it succeeded.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	protected final GoogleApiClient apiClient = new GoogleApiClient();
	protected GameHelperListener listener = null;
	protected int maxAutoSignInAttempts = 3;
	protected int autoSignInAttempts = 0;
	protected boolean signedIn = false;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public void enableDebugLog(boolean enabled) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void onStart(Activity activity) {
		if (!signedIn && autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			signIn();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public void beginUserInitiatedSignIn() {
		signIn();
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	protected void signIn() {
		signedIn = true;
		if (listener != null) {
			listener.onSignInSucceeded();
		}
	}

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}
}
