package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.brisabex.xh.util.Constant;
import com.brisabex.xh.util.CustomToast;

class MediaListErrorListener implements com.a.a.s.a_2 {

	final MediaEditTextActivity activity;
	final ProgressDialog progressDialog;

	MediaListErrorListener(MediaEditTextActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void a(com.a.a.x volleyError) {
		// When the last connectivity broadcast reported no network, a fixed message replaces the
		// error's own message.
		if (!Constant.enabled) {
            CustomToast.makeResToast(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
		} else {
            CustomToast.makeTextToast(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// The dialog closes in both branches.
		progressDialog.dismiss();
	}
}
