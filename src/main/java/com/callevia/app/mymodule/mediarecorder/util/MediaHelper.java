/*
 * Opens the camera, picks a preview size close to a wanted size, and names new video files for
 * recording.
 */
package com.callevia.app.mymodule.mediarecorder.util;

import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Camera and file helpers for the recorder.
 */
public class MediaHelper {
    /**
     * The only type getOutputMediaFile accepts.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Opens the first back-facing camera.
     */
    public static Camera getCameraInstance() {
        return Camera.open();
    }

    /**
     * The size whose aspect ratio is within 0.1 of w/h and whose height is closest to h; without
     * one, the size with the closest height.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double aspectTolerance = 0.1;
        // Width over height; for example, 1280x720 gives about 1.78.
        double targetRatio = (double) w / h;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Example with h 720: 1920x1080 matches the ratio with a difference of 360, 1280x720
            // matches with 0 and wins, and 640x480 (1.33) is left out. On a tie the earlier size
            // stays.
            if (Math.abs(ratio - targetRatio) <= aspectTolerance && Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }

        // The second pass ignores the ratio; an empty list still returns null.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    /**
     * A new, not yet existing file in the public Movies folder; null for a type other than video.
     */
    public static File getOutputMediaFile(int type) {
        if (type != MEDIA_TYPE_VIDEO) {
            return null;
        }
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        mediaStorageDir.mkdirs();

        File mediaFile;
        // Names come from the current milliseconds; a name already taken is retried until the
        // clock moves on.
        do {
            mediaFile = new File(mediaStorageDir, "VID_" + System.currentTimeMillis() + ".mp4");
        } while (mediaFile.exists());
        return mediaFile;
    }
}
