// Stand-in for the IGAWorks AdPopcorn SDK client's logger (writes to the Android log). Nothing in
// the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

public class AdPopcornLogger {
	public static void log(Context context, String tag, String msg, int level) {
		Log.d(tag, msg);
	}

	public static void logWithStackTrace(Context context, String tag, StackTraceElement[] trace, String msg, int level) {
		Log.d(tag, msg);
	}

	public static void notifyError(String msg, Context context) {
		Log.e("IGAW_ADPOPCORN", msg);
	}
}
