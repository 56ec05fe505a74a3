/*
 * Preference key names that writers and readers share, so both sides use the same string for each
 * stored setting.
 */
package com.brisabex.xh.config;

public final class Constants {
	public static final class SettingKeys {
		public static final String tokenKey = "token";
		public static final String settingCbPushKey = "settingCbPush";
		public static final String settingCb3Key = "settingCb3";
	}

	public static final class AppConstants {
		public static final String updateTimeKey = "updateTime";
	}
}
