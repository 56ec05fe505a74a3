/*
 * UI-thread step after a message upload: a non-empty result shows the success toast and reloads
 * the page, while null or empty shows the failure toast. The upload's dialog closes either way.
 */
package com.brisabex.app;

import android.text.TextUtils;
import android.widget.Toast;

class WebViewMsgUploadResultRunnable implements Runnable {

	final String result;
	final WebViewMsgUploadRunnable task;

	WebViewMsgUploadResultRunnable(WebViewMsgUploadRunnable task, String result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(result)) {
			Toast.makeText(task.activity, "上传成功", Toast.LENGTH_SHORT).show();
			task.activity.webView.reload();
		} else {
			Toast.makeText(task.activity, "上传失败", Toast.LENGTH_SHORT).show();
		}
		task.dialog.dismiss();
	}

}
