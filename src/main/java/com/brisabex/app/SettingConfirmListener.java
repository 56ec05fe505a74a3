/*
 * Positive-button handler for a settings dialog; a click submits the push settings through the
 * activity.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class SettingConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	SettingConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitPushSettings();
	}

}
