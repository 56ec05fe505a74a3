/*
 * Uploads a shop logo or background image off the UI thread and posts the URL to
 * ShopLogoUploadResult on the UI thread.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.util.FtpUploader;

class ShopLogoUploadTask implements Runnable {
    final String path;
    final NewShop shop;
    final ProgressDialog progressDialog;

    ShopLogoUploadTask(NewShop shop, String path, ProgressDialog progressDialog) {
        this.shop = shop;
        this.path = path;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String url = FtpUploader.uploadWithProgress(path, shop, progressDialog);
        shop.runOnUiThread(new ShopLogoUploadResult(this, url));
    }
}
