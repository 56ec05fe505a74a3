/*
 * Dialog cancel handler for the login request: it cancels every request on the given queue tagged
 * "tag", then cancels the dialog itself.
 */
package com.brisabex.app;

import android.content.DialogInterface;

import com.android.volley.RequestQueue;

class WxLoginCancelListener implements DialogInterface.OnCancelListener {

	final WxLoginMainActivity.LoginClickListener holder;
	final RequestQueue requestQueue;
	
	WxLoginCancelListener(WxLoginMainActivity.LoginClickListener holder, RequestQueue requestQueue) {
		this.holder = holder;
		this.requestQueue = requestQueue;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		requestQueue.cancelAll("tag");
		dialog.cancel();
	}

}
