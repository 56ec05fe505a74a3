/*
 * Volley error callback for the settings request; it reports the failure on the SettingActivity
 * passed in and closes the ProgressDialog it was given.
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
class SettingErrorListener implements Response.ErrorListener{


	final SettingActivity activity;
	final ProgressDialog dialog;
	
	SettingErrorListener(SettingActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The flag is read when the error arrives, not when the request was sent.
		if (!AppConfig.networkConnected) {
			CustomToast.makeResToast(activity, R.string.check_connection,
					Toast.LENGTH_SHORT).show();
		} else {
			CustomToast.makeTextToast(activity, error.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
