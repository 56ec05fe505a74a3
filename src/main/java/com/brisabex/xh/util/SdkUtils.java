/*
 * True on API level 16 (Jelly Bean) and every later release.
 */
package com.brisabex.xh.util;

import android.os.Build;

public class SdkUtils {

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
