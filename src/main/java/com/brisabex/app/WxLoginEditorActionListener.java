/*
 * Lets the keyboard action key act as the login button: when the field's IME action label equals
 * the login button text, it forwards to the login click listener with the stored view.
 */
package com.brisabex.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class WxLoginEditorActionListener implements TextView.OnEditorActionListener {

	final WxLoginMainActivity.LoginClickListener loginClickListener;
	final WxLoginMainActivity activity;
	final View view;
	
	WxLoginEditorActionListener(WxLoginMainActivity.LoginClickListener loginClickListener,
			WxLoginMainActivity activity, View view) {
		this.loginClickListener = loginClickListener;
		this.activity = activity;
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (loginClickListener.wxLoginMainActivity
				.getString(R.string.login_btn_login).equals(
						v.getImeActionLabel())) {
			loginClickListener.onClick(view);
		}
		// Returning false leaves the action unconsumed, so the system still applies its default
		// handling.
		return false;
	}

}
