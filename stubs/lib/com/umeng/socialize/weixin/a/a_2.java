// Stand-in for the share SDK's WeChat handler: app id, secret, share title and whether it posts to moments.
package com.umeng.socialize.weixin.a;

import android.app.Activity;

import com.umeng.socialize.sso.y;

public class a_2 extends y {

	public final String appId;
	public final String appSecret;
	public String title;
	public boolean toCircle;

	public a_2(Activity activity, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void a(String title) {
		this.title = title;
	}

	public void d(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
