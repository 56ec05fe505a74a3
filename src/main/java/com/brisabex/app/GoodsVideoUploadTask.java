/*
 * Uploads a recorded video, makes a mini thumbnail from it, saves and uploads that thumbnail, and
 * then posts both URLs to GoodsVideoUploadResult on the UI thread. thumbnailPath is the only state
 * set during the run.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.brisabex.xh.util.FtpUploader;
import com.brisabex.xh.util.ImageUtils;

import java.io.IOException;

class GoodsVideoUploadTask implements Runnable {
    final String path;
    final NewGoods goods;
    final ProgressDialog progressDialog;
    String thumbnailPath;

    GoodsVideoUploadTask(NewGoods goods, String path, ProgressDialog progressDialog) {
        this.goods = goods;
        this.path = path;
        this.progressDialog = progressDialog;
        thumbnailPath = null;
    }

    @Override
    public void run() {
        // The video is uploaded before any thumbnail work, so its URL does not depend on the
        // thumbnail steps.
        String url = FtpUploader.uploadWithProgress(path, goods, progressDialog);
        Bitmap ThumBitmap = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Video.Thumbnails.MINI_KIND);
        // A null bitmap leaves thumbnailPath null.
        if (ThumBitmap != null) {
            try {
                thumbnailPath = ImageUtils.saveBitmap(goods, ThumBitmap);
            } catch (IOException e) {
                // A failed save also leaves thumbnailPath null rather than stopping the run.
                e.printStackTrace();
            }
        }
        // Runs even when thumbnailPath is still null. Only the video URL decides success later.
        String photoUrl = FtpUploader.uploadWithProgress(thumbnailPath, goods, progressDialog);
        goods.runOnUiThread(new GoodsVideoUploadResult(this, url,photoUrl));
    }
}
