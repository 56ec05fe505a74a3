/*
 * Dialog button handler that closes the settings screen by finishing its activity, without
 * submitting anything.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class SettingExitListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	SettingExitListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
