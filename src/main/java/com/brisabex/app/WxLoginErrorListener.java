/*
 * Volley error callback for the login request; it toasts on the login screen held by the
 * LoginClickListener and closes the given progress dialog.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

/**
 * Shows a connection hint when AppConfig.networkConnected is false, otherwise the Volley message. The
 * dialog closes either way.
 */
class WxLoginErrorListener implements Response.ErrorListener {

	/**
	 * Used only for its wxLoginMainActivity, which is the toast context.
	 */
	final WxLoginMainActivity.LoginClickListener holder;
	final ProgressDialog dialog;
	
	WxLoginErrorListener(WxLoginMainActivity.LoginClickListener holder, ProgressDialog dialog) {
		this.holder = holder;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The flag is read when the error arrives, not when the request was sent.
		if (!AppConfig.networkConnected) {
			CustomToast.makeResToast(holder.wxLoginMainActivity,
					R.string.check_connection, Toast.LENGTH_SHORT).show();
		} else {
			CustomToast.makeTextToast(holder.wxLoginMainActivity,
					error.getMessage(), Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}

}
