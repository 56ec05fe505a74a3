/*
 * Holds the fixed channel and app ids, and the server base URL, which the brisabex.base_url system
 * property can override on every call.
 */
package com.brisabex.xh.config;

public final class AppConfig {
	private static final String CHANNEL_ID = "1";
	private static final String APP_ID = "1";

	public static String getBaseUrl() {
		return System.getProperty("brisabex.base_url", "http://127.0.0.1:8080");
	}

	public static String getChannelId() {
		return CHANNEL_ID;
	}

	public static String getAppId() {
		return APP_ID;
	}
}
