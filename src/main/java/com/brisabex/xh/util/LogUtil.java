/*
 * Thin wrappers that write debug-level Android log lines, tagged with a class's full name or a
 * given tag.
 */
package com.brisabex.xh.util;

import android.util.Log;

public class LogUtil {
	public static void log(Class clz,String message){
		Log.d(clz.getName(), message);
	}
	
	public static void log(String tag,String message){
		Log.d(tag, message);
	}
}
