/*
 * Passes Engine's user name for the activity to TnkSession, so that subclasses inherit this step.
 */
package com.lorriren.tnk;

import android.app.Activity;

import com.tnkfactory.ad.TnkSession;

import kr.pridero.core.Engine;

public abstract class TnkUserNameSetter {

	public void applyUserName(Activity activity) {
		TnkSession.setUserName(activity, Engine.getUserName(activity));
	}
}
