/*
 * Process-wide mutable settings held as static fields; imageBaseUrl is derived once at class load
 * by replacing "baseserv" in the server address with "images/".
 */
package com.brisabex.xh.util;

import com.brisabex.xh.service.ApiRequester;

public final class AppConfig {
	public static final boolean DEBUG = true;
	public static String token;
	public static boolean networkConnected = true;
	public static String apkDownloadUrl;
	public static String imageBaseUrl = null;
	static {
		imageBaseUrl = ApiRequester.SERVER_ADDRESS.replace("baseserv", "images/");
	}
	
}
