/*
 * Uploads the file at path through FtpUploader with the progress dialog, then posts the returned
 * string to the UI thread, where WebViewUploadResultRunnable reports it.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.util.FtpUploader;

class WebViewUploadRunnable implements Runnable {

	final WebViewActivity activity;
	final String path;
	final ProgressDialog dialog;

	WebViewUploadRunnable(WebViewActivity activity, String path,
			ProgressDialog dialog) {
		this.activity = activity;
		this.path = path;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		String result = FtpUploader.uploadWithProgress(path, activity, dialog);
		// Hopping to the UI thread lets the result step show toasts and reload the WebView.
		activity.runOnUiThread(new WebViewUploadResultRunnable(this, result));
	}
}
