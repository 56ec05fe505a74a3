package com.brisabex.app;

import android.content.DialogInterface;

class MediaCancelListener implements DialogInterface.OnCancelListener {

	final MediaEditTextActivity activity;
	final com.a.a.q requestQueue;

	MediaCancelListener(MediaEditTextActivity activity, com.a.a.q requestQueue) {
		this.activity = activity;
		this.requestQueue = requestQueue;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Passes the queue the same "tag" string the media requests use, before the dialog is
		// cancelled.
		requestQueue.a("tag");
		dialog.cancel();
	}
}
