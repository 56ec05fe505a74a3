/*
 * Runs on the UI thread after a media upload. It passes the file path and URL to the activity on
 * success and closes the progress dialog on either outcome.
 */
package com.brisabex.app;

import android.text.TextUtils;
import android.widget.Toast;

class MediaUploadResult implements Runnable {
    final MediaUploadTask task;
    final String url;

    MediaUploadResult(MediaUploadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    private boolean isValidUrl() {
        return !TextUtils.isEmpty(url);
    }

    @Override
    public void run() {
        if (isValidUrl()) {
            Toast.makeText(task.activity, "上传成功", Toast.LENGTH_SHORT).show();
            // Both the local file path and the uploaded URL are passed, so the activity can link
            // the two.
            task.activity.onMediaUploadSuccess(task.filePath, url);
        } else {
            Toast.makeText(task.activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
        task.progressDialog.dismiss();
    }
}
