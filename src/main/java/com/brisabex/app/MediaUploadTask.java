/*
 * Uploads one media file off the UI thread and posts the outcome to MediaUploadResult on the UI
 * thread.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.util.FtpUploader;

class MediaUploadTask implements Runnable {
    final MediaEditTextActivity activity;
    final String filePath;
    final ProgressDialog progressDialog;

    MediaUploadTask(MediaEditTextActivity activity, String filePath, ProgressDialog progressDialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // MediaUploadResult treats a null or empty url as a failed upload.
        String url = FtpUploader.uploadWithProgress(filePath, activity, progressDialog);
		// The activity callback and the toast need the UI thread.
		activity.runOnUiThread(new MediaUploadResult(this, url));
    }
}
