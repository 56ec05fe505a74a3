/*
 * Dialog cancel handler for settings: cancels every request on activity.requestQueue tagged "tag",
 * then cancels the dialog.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnCancelListener {

	final SettingActivity activity;
	
	SettingCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.requestQueue.cancelAll("tag");
		dialog.cancel();
	}

}
