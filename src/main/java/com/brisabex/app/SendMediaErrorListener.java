/*
 * Volley error handler for sending media. It re-enables the menu item, then shows the
 * check-connection string when the receiver in _Application last saw no connection, and otherwise
 * the Volley error message. Finally it dismisses the progress dialog.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

class SendMediaErrorListener implements com.android.volley.Response.ErrorListener {

	final MediaEditTextActivity activity;
	final MenuItem menuItem;
	final ProgressDialog progressDialog;

	SendMediaErrorListener(MediaEditTextActivity activity, MenuItem menuItem, ProgressDialog progressDialog) {
		this.activity = activity;
		this.menuItem = menuItem;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError volleyError) {
		menuItem.setEnabled(true);

		if (!AppConfig.networkConnected) {
            CustomToast.makeResToast(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
		} else {
            CustomToast.makeTextToast(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
		}


		progressDialog.dismiss();
	}
}
