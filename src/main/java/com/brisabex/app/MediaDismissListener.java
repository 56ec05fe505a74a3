/*
 * Button handler for a media editor dialog that dismisses the dialog, whichever button was
 * pressed.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class MediaDismissListener implements DialogInterface.OnClickListener {

	final MediaEditTextActivity activity;

	MediaDismissListener(MediaEditTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
