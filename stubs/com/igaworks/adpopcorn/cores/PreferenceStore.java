// Stand-in for the IGAWorks AdPopcorn SDK client's preference store (values kept in shared
// preferences). Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager
// calls.
package com.igaworks.adpopcorn.cores;

import android.content.Context;

public class PreferenceStore {
	private static final PreferenceStore instance = new PreferenceStore();

	public static PreferenceStore getInstance() { return instance; }

	public int getInt(Context context, String file, String key, int defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public void putInt(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	public boolean getBoolean(Context context, String file, String key, boolean defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public String getString(Context context, String file, String key, String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
