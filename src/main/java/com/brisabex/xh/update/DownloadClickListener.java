/*
 * Handles the update dialog's download button by starting the DownApk service from the owning
 * task's activity. Which button fired and the dialog itself are ignored, and the intent carries no
 * extras.
 */
package com.brisabex.xh.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brisabex.xh.service.DownApk;

/**
 * The update dialog's download button: starts DownApk, which downloads from
 * AppConfig.apkDownloadUrl.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogTask task;

	DownloadClickListener(UpdateDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = task.owner.activity;
		Intent intent = new Intent(activity, DownApk.class);
		activity.startService(intent);
	}
}
