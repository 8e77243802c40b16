package kr.lorriren.quizwannaone;

import android.app.Activity;

import com.lorriren.gpgs.GpgsManager;

import kr.pridero.core.Engine;

/**
 * Play games sign-in for the lobby. GpgsManager is set up by LoadScene before login is called.
 */
public class LoginManager {

	public void login(Activity activity) {
		GpgsManager.getInstance().signIn();
	}

	/**
	 * The play games screen has closed. The lobby keeps nothing tied to it, so only the sign-in
	 * state it may have changed is logged.
	 */
	public void onGpgsClosed() {
		Engine.log("GPGS closed, signed in: " + GpgsManager.getInstance().isSignedIn());
	}
}
