/*
 * Uploads one image file off the UI thread and passes the returned URL to GoodsImageUploadResult
 * on the UI thread.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.util.FtpUploader;

class GoodsImageUploadTask implements Runnable {
    final String path;
    final NewGoods goods;
    final ProgressDialog progressDialog;

    GoodsImageUploadTask(NewGoods goods, String path, ProgressDialog progressDialog) {
        this.goods = goods;
        this.path = path;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String url = FtpUploader.uploadWithProgress(path, goods, progressDialog);
        // Adapter and toast work must happen on the UI thread, so the result is posted there.
        goods.runOnUiThread(new GoodsImageUploadResult(this, url));
    }
}
