/*
 * pushLog lives only in memory, while the bound flag is saved under "pushBound" in the default
 * preferences through PrefUtils.
 */
package com.brisabex.xh.util;

import android.content.Context;

/**
 * Push state: the log of received messages and whether the device is bound to the push service.
 */
public class ApiKeyStore {
	public static String pushLog = "";

	public static void setPushBound(Context context, boolean bound) {
		PrefUtils.putBoolean(context, "pushBound", bound);
	}
}
