/*
 * Finishes the media edit activity when the dialog button is clicked.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class MediaEditCancelListener implements DialogInterface.OnClickListener {
    final MediaEditTextActivity activity;

    MediaEditCancelListener(MediaEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
