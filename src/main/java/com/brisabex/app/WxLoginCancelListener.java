package com.brisabex.app;

import android.content.DialogInterface;

import com.android.volley.RequestQueue;

class WxLoginCancelListener implements DialogInterface.OnCancelListener {

	final WxLoginMainActivity.LoginClickListener holder;
	final RequestQueue request;
	
	WxLoginCancelListener(WxLoginMainActivity.LoginClickListener holder, RequestQueue request) {
		this.holder = holder;
		this.request = request;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog drops every request in this queue tagged "tag".
		request.cancelAll("tag");
		dialog.cancel();
	}

}
