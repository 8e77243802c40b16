/*
 * Wraps one private SharedPreferences file named by prefName. Every call reopens it through the
 * context, so instances hold no cached data.
 */
package kr.pridero.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefStore {
	protected String prefName = "hupref";
	protected Context context = null;
	
	public PrefStore(Context context) {
		this.context = context;
	}
	
	public Set<String> getKeys() {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// Per the SharedPreferences contract, the map from getAll must not be modified, and
		// neither should this key set.
		return pref.getAll().keySet();
	}
	
	public void put(String key, String val) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString(key, val);
		// commit writes synchronously on the calling thread. Its success flag is ignored.
		editor.commit();
	}
	
	public String get(String key) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	
	public void remove(String key) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.remove(key);
		editor.commit();
	}
}
