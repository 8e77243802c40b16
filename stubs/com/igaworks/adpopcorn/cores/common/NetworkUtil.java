// Stand-in for the IGAWorks AdPopcorn SDK client's network type. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

public class NetworkUtil {
	public static String getNetworkType(Context context) {
		return "";
	}
}
