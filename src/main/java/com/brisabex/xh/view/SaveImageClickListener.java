/*
 * Dialog click handler that starts saving imageUrl and keeps the local path it returns for its
 * SaveImageCallback.
 */
package com.brisabex.xh.view;

import android.content.Context;
import android.content.DialogInterface;

import com.brisabex.xh.util.ImageUploader;

class SaveImageClickListener implements DialogInterface.OnClickListener {

    final WebContainerView host;
    final String imageUrl;
    String savedPath;
    final Context context;

    SaveImageClickListener(WebContainerView host, String imageUrl, Context context) {
        this.host = host;
        this.imageUrl = imageUrl;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback reads savedPath from this object, so it sees the path only once loadImage
        // has returned.
        savedPath = ImageUploader.loadImage(imageUrl, this.context, new SaveImageCallback(this));
    }

}
