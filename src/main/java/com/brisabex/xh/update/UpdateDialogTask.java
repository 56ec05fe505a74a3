/*
 * Runs on the UI thread for UpdateChecker. An empty link means there is no new version, and a
 * toast is shown unless the owner is silent. Otherwise the link is stored in
 * AppConfig.apkDownloadUrl and a dialog is shown whose positive button hands this task to
 * DownloadClickListener.
 */
package com.brisabex.xh.update;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.brisabex.app.R;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

class UpdateDialogTask implements Runnable{
	final UpdateChecker owner;
	final String downloadUrl;
	final String versionInfo;
	UpdateDialogTask(final UpdateChecker owner,String downloadUrl, String versionInfo){
		this.owner = owner;
		this.downloadUrl = downloadUrl;
		this.versionInfo = versionInfo;
	}	
	@Override
	public void run() {
		if(TextUtils.isEmpty(downloadUrl)){
			if(!owner.silent)
				CustomToast.showMessage(owner.activity,owner.activity.getString(R.string.no_new_version));
		} else {
			AppConfig.apkDownloadUrl = downloadUrl;
			new AlertDialog.Builder(owner.activity).setTitle(R.string.find_new_version)
			.setMessage(versionInfo)
			.setPositiveButton(R.string.find_new_version_down_str, new DownloadClickListener(this))
			.setNegativeButton(R.string.find_new_version_cancel_str, null).create().show();
		}
	}
}
