// Stand-in for the JSON helper: JSON text to HashMap/ArrayList values and back, the work done by org.json.
package com.d.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Converts JSON text to HashMap, ArrayList and plain values, and maps back to JSON text, using
 * org.json. A null text, a top-level value that is neither object nor array, or a parse error
 * becomes b_2, and values of other types are written as their toString text.
 */
public class g {

	/** Reads a JSON object or array: objects become HashMap, arrays ArrayList, null becomes null. */
	public static Object a(String text) throws b_2 {
		if (text == null) {
			throw new b_2("no JSON text", null);
		}
		try {
			Object value = new JSONTokener(text).nextValue();
			if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
				throw new b_2("JSON text must be an object or an array: " + text, null);
			}
			return toJava(value);
		} catch (JSONException e) {
			throw new b_2(e.getMessage(), e);
		}
	}

	/** Writes a map (with nested maps, collections, strings, numbers, booleans, nulls) as JSON text. */
	public static String a(Map map) throws b_2 {
		try {
			return toJson(map).toString();
		} catch (JSONException e) {
			throw new b_2(e.getMessage(), e);
		}
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}

	private static Object toJson(Object value) throws JSONException {
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Object each : ((Map) value).entrySet()) {
				Map.Entry entry = (Map.Entry) each;
				object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
			}
			return object;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object each : (Collection) value) {
				array.put(toJson(each));
			}
			return array;
		}
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		return value.toString();
	}
}
