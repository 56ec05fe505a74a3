/*
 * Accepts the captured photo by storing its file as outputUri, then calling the activity's own
 * onActivityResult with request code 3002 and RESULT_OK.
 */
package com.brisabex.app;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

class PhotoConfirmClickListener implements View.OnClickListener {

	final PhotoSaveCallback callback;
	
	PhotoConfirmClickListener(PhotoSaveCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.activity.outputUri = Uri.fromFile(callback.photoFile);
		callback.activity.onActivityResult(3002, Activity.RESULT_OK, null);
	}

}
