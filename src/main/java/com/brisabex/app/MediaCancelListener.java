/*
 * When the media editor's progress dialog is cancelled, drops the queued Volley requests tagged
 * "tag" and then cancels the dialog.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class MediaCancelListener implements DialogInterface.OnCancelListener {

	final MediaEditTextActivity activity;
	final com.android.volley.RequestQueue requestQueue;

	MediaCancelListener(MediaEditTextActivity activity, com.android.volley.RequestQueue requestQueue) {
		this.activity = activity;
		this.requestQueue = requestQueue;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This cancels every request on this queue that carries the tag, not only one request.
		requestQueue.cancelAll("tag");
		dialog.cancel();
	}
}
