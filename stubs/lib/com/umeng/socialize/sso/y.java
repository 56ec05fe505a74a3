// Stand-in for the share SDK's sign-in (SSO) handler base: settings for one platform; no sign-in is ever started.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class y {

	public boolean added;
	public String targetUrl;

	/** Marks the handler as added to the share service. */
	public void i() {
		added = true;
	}

	/** Sets the link the platform's share points to. */
	public void d(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** Hands a sign-in screen's result to the handler; none is started by this stand-in, so there is nothing to do. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
