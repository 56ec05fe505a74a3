/*
 * Saves the splash bitmap to storage and writes its path, link and display window to preferences,
 * setting the splash flag last.
 */
package com.brisabex.app;

import android.graphics.Bitmap;

import com.brisabex.xh.util.ImageUtils;
import com.brisabex.xh.util.PrefUtils;

import java.io.IOException;

class SplashImageSaveTask implements Runnable {

    final SplashImageCallback parent;
    final Bitmap bitmap;

    SplashImageSaveTask(SplashImageCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            //保存图片
            String path = ImageUtils.saveBitmap(parent.context, bitmap);
            //设置sp
            PrefUtils.putString(parent.context, "imgUrl", path);
            PrefUtils.putString(parent.context, "url", parent.url);
            // The times arrive in seconds and are stored in milliseconds, so "60" becomes 60000.
            PrefUtils.putLong(parent.context, "startTime", Long.valueOf(parent.startTime) * 1000);
            PrefUtils.putLong(parent.context, "endTime", Long.valueOf(parent.endTime) * 1000);

            // The flag is written after every other value, and an IOException from saveBitmap
            // skips all of the writes.
            PrefUtils.putBoolean(parent.context, "splash", true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
