// Stand-in for the IGAWorks AdPopcorn SDK client's device id manager (no advertising id is had
// here: it answers null). Nothing in the game reaches AdPopcorn; this holds only what
// AdPopcornManager calls.
package com.igaworks.core;

import android.content.Context;

public class DeviceIDManger {
	private static final DeviceIDManger instance = new DeviceIDManger();

	public static DeviceIDManger getInstance(Context context) { return instance; }

	public void getAndroidADID(Context context, AdvertisingIdClient.ADIDCallbackListener listener) {
		listener.onResult(null);
	}
}
