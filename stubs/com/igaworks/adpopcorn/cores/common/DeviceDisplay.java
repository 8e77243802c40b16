// Stand-in for the IGAWorks AdPopcorn SDK client's display size. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.common;

import android.app.Activity;

public class DeviceDisplay {
	private static double width = 0;
	private static double height = 0;

	public static void init(Activity activity) {
		width = activity.getResources().getDisplayMetrics().widthPixels;
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static double getWidth() { return width; }
	public static double getHeight() { return height; }
}
