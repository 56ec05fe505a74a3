/*
 * Every read and write goes to the default shared preferences of the context's app, and each put
 * builds a fresh editor.
 */
package com.brisabex.xh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences file. Each put is applied at once, so its value stays even when
 * the caller does not commit; putString hands back the editor for callers that chain more
 * values and commit them.
 */
public class PrefUtils {

	public static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferences.Editor putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// apply changes the in-memory values at once and saves them to disk in the background; the
		// returned editor has already applied this value.
		editor.putString(key, value).apply();
		return editor;
	}

	public static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}

	public static void putLong(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	/** An unset key reads as "". */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	/**
	 * An unset key reads as false here, and as 0 from getLong.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static long getLong(Context context, String key) {
		return getPrefs(context).getLong(key, 0);
	}
}
