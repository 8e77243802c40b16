package kr.pridero.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A map of named values kept as a JSON object. Values read back from JSON text come as the JSON
 * parser gives them: whole numbers as Integer (Long when too big for an int), text as String,
 * true/false as Boolean, nested objects and arrays as JSONObject and JSONArray.
 */
public class ParamBundle {
	protected JSONObject values = null;

	/**
	 * An empty string gives an empty bundle; text that is not a JSON object throws
	 * IllegalArgumentException.
	 */
	public ParamBundle(String json) {
		try {
			values = (null == json || json.isEmpty()) ? new JSONObject() : new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public void put(String key, Object value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * The stored value, or null when the key is absent.
	 */
	public Object get(String key) { return values.opt(key); }

	public String getString(String key) { return values.optString(key); }

	/**
	 * True when the key is absent or holds JSON null.
	 */
	public boolean isNull(String key) { return values.isNull(key); }

	public boolean isMissing(String key) { return false == values.has(key); }

	public int size() { return values.length(); }

	public String toJson() { return values.toString(); }

	public String serialize() { return toJson(); }
}
