/*
 * Runs on the UI thread after an image upload. On a non-empty URL it puts the image into the
 * adapter, then resets the selection and closes the progress dialog.
 */
package com.brisabex.app;

import android.text.TextUtils;
import android.widget.Toast;

class GoodsImageUploadResult implements Runnable {
    final GoodsImageUploadTask task;
    final String result;

    GoodsImageUploadResult(GoodsImageUploadTask task, String result) {
        this.task = task;
        this.result = result;
    }

    private boolean isValidUrl() {
        return !TextUtils.isEmpty(result);
    }

    @Override
    public void run() {
        if (isValidUrl()) {
            Toast.makeText(task.goods, "上传成功", Toast.LENGTH_SHORT).show();
            // A selected slot, for example index 2, is replaced in place. A value of -1 appends
            // the URL as a new image.
            if (task.goods.selectedIndex != -1) {
                task.goods.imageAdapter.replaceImage(result, task.goods.selectedIndex);
            } else {
                task.goods.imageAdapter.addImage(result);
            }
            task.goods.imageAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(task.goods, "上传失败", Toast.LENGTH_SHORT).show();
        }
        // The selection and the dialog are reset whether the upload succeeded or not.
        task.goods.selectedIndex = -1;
        task.progressDialog.dismiss();
    }
}
