// Stand-in for the share SDK's QZone handler: app id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class b_2 extends y {

	public final String appId;
	public final String appKey;

	public b_2(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
