package kr.pridero.core;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A list of values kept as a JSON array; get returns a value as it was added.
 */
public class ParamList {
	protected JSONArray values = null;

	/**
	 * An empty string gives an empty list; text that is not a JSON array throws
	 * IllegalArgumentException.
	 */
	public ParamList(String jsonArray) {
		try {
			values = (null == jsonArray || jsonArray.isEmpty()) ? new JSONArray() : new JSONArray(jsonArray);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public void add(Object value) { values.put(value); }

	public void append(Object value) { add(value); }

	public Object get(int index) { return values.opt(index); }

	public int size() { return values.length(); }

	public int length() { return size(); }
}
