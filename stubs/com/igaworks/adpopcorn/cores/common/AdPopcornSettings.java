// Stand-in for the IGAWorks AdPopcorn SDK client's text settings (labels and messages). Nothing in
// the game reaches AdPopcorn; this holds only what AdPopcornManager and OfferwallListAdapter call.
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

public class AdPopcornSettings {
	private static AdPopcornSettings instance = null;

	public String networkErrorMessage = "Network error";
	public String participatedLabel = "Participated";
	public String appliedLabel = "Applied";
	public String stoppedLabel = "Stopped";
	public String endedLabel = "Ended";

	public static synchronized AdPopcornSettings getInstance(Context context) {
		if (instance == null) instance = new AdPopcornSettings();
		return instance;
	}

	public void refresh() {
	}
}
