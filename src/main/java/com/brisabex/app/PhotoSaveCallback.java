/*
 * Camera callback that writes the picture bytes to a new image file and switches the screen from
 * capture to review. The file is kept in photoFile, which the retake and confirm listeners made
 * here read, so both act on the latest shot.
 */
package com.brisabex.app;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

class PhotoSaveCallback implements Camera.PictureCallback {
	
	final GetPhotoActivity activity;
	File photoFile;

	PhotoSaveCallback(GetPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The preview stays stopped until a retake, or a failed save, restarts it.
		activity.camera.stopPreview();
		try {
			// Any exception while creating or writing the file shows a failure toast and returns
			// before any button changes.
			photoFile = ImageUtils.createImageFile();
			FileOutputStream fos = new FileOutputStream(photoFile);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			CustomToast.makeResToast(activity, R.string.alert_faile, Toast.LENGTH_SHORT).show();
			activity.camera.startPreview();
			return;
		}
		
		// Review mode: retake and confirm appear, and capture leaves the layout (GONE) until a
		// retake shows it again.
		activity.delButton.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.VISIBLE);
		activity.captureButton.setVisibility(View.GONE);
		
		activity.delButton.setOnClickListener(new PhotoRetakeClickListener(this));
		activity.okButton.setOnClickListener(new PhotoConfirmClickListener(this));

	}

}
