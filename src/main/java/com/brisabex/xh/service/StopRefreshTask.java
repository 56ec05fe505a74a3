package com.brisabex.xh.service;

import com.brisabex.app.WebViewActivity;

/**
 * Posted by JsBridge.stopSwipeRefresh so that WebViewActivity.getWebViewAtTop runs on the UI
 * thread.
 */
class StopRefreshTask implements Runnable {

	final WebViewActivity activity;
	final JsBridge owner;

	StopRefreshTask(JsBridge owner, WebViewActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWebViewAtTop();
	}
}
