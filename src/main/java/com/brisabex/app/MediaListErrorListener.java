/*
 * Reports a failed media list request. When the receiver in _Application last saw no connection,
 * it shows the check-connection string, and otherwise the Volley error message. The progress
 * dialog is dismissed either way.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

class MediaListErrorListener implements com.android.volley.Response.ErrorListener {

	final MediaEditTextActivity activity;
	final ProgressDialog progressDialog;

	MediaListErrorListener(MediaEditTextActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError volleyError) {
		if (!AppConfig.networkConnected) {
            CustomToast.makeResToast(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
		} else {
            CustomToast.makeTextToast(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
		}
		progressDialog.dismiss();
	}
}
