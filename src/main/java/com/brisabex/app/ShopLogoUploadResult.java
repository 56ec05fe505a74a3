/*
 * Runs on the UI thread after a logo or background upload. The static NewShop.selectedLogoId
 * chooses which image receives the URL.
 */
package com.brisabex.app;

import android.text.TextUtils;
import android.widget.Toast;

class ShopLogoUploadResult implements Runnable {
    final ShopLogoUploadTask task;
    final String result;

    ShopLogoUploadResult(ShopLogoUploadTask task, String result) {
        this.task = task;
        this.result = result;
    }

    private boolean isValidUrl() {
        return !TextUtils.isEmpty(result);
    }

    @Override
    public void run() {
        if (isValidUrl()) {
            Toast.makeText(task.shop, "上传成功", Toast.LENGTH_SHORT).show();
            // The id of the tapped image view picks the target, logoImage for newshop_iv_logo and
            // backgroundImage for newshop_iv_logo2.
            if (NewShop.selectedLogoId == R.id.newshop_iv_logo) {
				//头像
                task.shop.imageLoader.a(task.shop.logoImage, result);
                // The view tag holds the uploaded URL for later use by NewShop.
                task.shop.logoImage.setTag(result);
            } else if (NewShop.selectedLogoId == R.id.newshop_iv_logo2) {
				//背景
                task.shop.imageLoader.a(task.shop.backgroundImage, result);
                task.shop.backgroundImage.setTag(result);
            }
        } else {
            // On failure the chosen view's tag is cleared, and any other id leaves both tags
            // unchanged.
            if (NewShop.selectedLogoId == R.id.newshop_iv_logo) {
                task.shop.logoImage.setTag(null);
            } else if (NewShop.selectedLogoId == R.id.newshop_iv_logo2) {
                task.shop.backgroundImage.setTag(null);
            }
            Toast.makeText(task.shop, "上传失败", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed on both outcomes.
        task.progressDialog.dismiss();
    }
}
