/*
 * Logs the action of each broadcast it receives. For the install-referrer action it also logs the
 * "referrer" extra when present, and it stores or forwards nothing.
 */
package com.lorriren.tnk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.pridero.core.Engine;

public class CTnkRewardReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		Engine.log("TNK CTnkRewardReceiver receiver " + action);
		if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("referrer")) {
					String referrer = extras.getString("referrer");
					Engine.log("TNK CTnkRewardReceiver receiver referrer = " + referrer);
				}
			}
		}
	}
}
