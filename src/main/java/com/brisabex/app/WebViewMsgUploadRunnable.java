package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.util.FtpUploader;

/**
 * Runs the FTP upload off the UI thread, then posts the result back to the UI thread.
 */
class WebViewMsgUploadRunnable implements Runnable {

	final WebViewActivityMsg activity;
	final String text;
	final ProgressDialog dialog;

	WebViewMsgUploadRunnable(WebViewActivityMsg activity, String text,
			ProgressDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		String result = FtpUploader.uploadWithProgress(text, activity, dialog);
		// The result toast, reload and dismiss must run on the UI thread.
		activity.runOnUiThread(new WebViewMsgUploadResultRunnable(this, result));
	}
}
