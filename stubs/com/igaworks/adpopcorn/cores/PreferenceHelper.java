// Stand-in for the IGAWorks AdPopcorn SDK client's preference helper (reads through
// PreferenceStore). Nothing in the game reaches AdPopcorn; this holds only what
// OfferwallListAdapter calls.
package com.igaworks.adpopcorn.cores;

import android.content.Context;

public class PreferenceHelper {
	private static final PreferenceHelper instance = new PreferenceHelper();

	public static PreferenceHelper getInstance() { return instance; }

	public boolean getBoolean(Context context, String file, String key, boolean defValue) {
		return PreferenceStore.getInstance().getBoolean(context, file, key, defValue);
	}
}
