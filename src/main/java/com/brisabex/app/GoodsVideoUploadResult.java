/*
 * Runs on the UI thread after a video upload and its thumbnail upload. It stores both URLs in the
 * selected video slot, then resets the selection and the dialog.
 */
package com.brisabex.app;

import android.text.TextUtils;
import android.widget.Toast;

class GoodsVideoUploadResult implements Runnable {
    final GoodsVideoUploadTask task;
    final String photoUrl;
    final String videoUrl;

    GoodsVideoUploadResult(GoodsVideoUploadTask task, String videoUrl, String photoUrl) {
        this.task = task;
        this.videoUrl = videoUrl;
        this.photoUrl = photoUrl;
    }

    private boolean isValidUrl() {
        return !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public void run() {
        // Only the video URL decides success, so an empty thumbnail URL still fills the slot.
        if (isValidUrl()) {
            Toast.makeText(task.goods, "上传成功", Toast.LENGTH_SHORT).show();
            // The thumbnail URL goes in as the slot's path and the video URL as its name, both at
            // selectedIndex.
            task.goods.videoAdapter.setVideoPath(photoUrl, task.goods.selectedIndex);
            task.goods.videoAdapter.setVideoName(videoUrl, task.goods.selectedIndex);
            task.goods.videoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(task.goods, "上传失败", Toast.LENGTH_SHORT).show();
        }
        // Reset on both outcomes, so the next footer tap sets a fresh index.
        task.goods.selectedIndex = -1;
        task.progressDialog.dismiss();
    }
}
