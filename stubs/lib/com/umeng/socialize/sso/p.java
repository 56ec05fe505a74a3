// Stand-in for the share SDK's QQ handler: app id, key and share title.
package com.umeng.socialize.sso;

import android.app.Activity;

public class p extends y {

	public final String appId;
	public final String appKey;
	public String title;

	public p(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void b(String title) {
		this.title = title;
	}
}
