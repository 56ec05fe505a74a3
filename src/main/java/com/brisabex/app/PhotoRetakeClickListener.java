/*
 * Discards the captured photo: deletes its file, hides the retake and confirm buttons, shows the
 * capture button again and restarts the camera preview.
 */
package com.brisabex.app;

import android.view.View;

class PhotoRetakeClickListener implements View.OnClickListener {

	final PhotoSaveCallback callback;
	
	PhotoRetakeClickListener(PhotoSaveCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.photoFile.delete();
		callback.activity.delButton.setVisibility(View.INVISIBLE);
		callback.activity.okButton.setVisibility(View.INVISIBLE);
		callback.activity.captureButton.setVisibility(View.VISIBLE);
		callback.activity.camera.startPreview();
	}

}
