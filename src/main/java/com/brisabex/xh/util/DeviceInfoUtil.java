/*
 * Reads the installed app's version from PackageManager and collects device details into a map:
 * API level, release, telephony device ID, device name, and the stored user and channel IDs. Both
 * version getters depend on getPackageInfo, which returns null when the package is not found.
 */
package com.brisabex.xh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;

public class DeviceInfoUtil {

	public static int getVersionCode(Context ctx) {

		return getPackageInfo(ctx).versionCode;
	}
	public static String getVersionName(Context ctx) {
		
		return getPackageInfo(ctx).versionName;
	}
	
	
	public static HashMap<String, Object> getDeviceInfo(Context ctx){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The API level is stored as text, e.g. 23 becomes "23".
		hashMap.put("sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
		hashMap.put("release", android.os.Build.VERSION.RELEASE);
		hashMap.put("imei", getImei(ctx));
		hashMap.put("deviceName", android.os.Build.DEVICE);
		hashMap.put("userId", PrefUtils.getString(ctx, "userId"));
		hashMap.put("channelId", PrefUtils.getString(ctx, "channelId"));
		return hashMap;
	}
	
	public static String getImei(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * Flags of 0 request the basic package data with no extra sections.
	 */
	private static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo pi = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return pi;
	}
	
	
	
}
