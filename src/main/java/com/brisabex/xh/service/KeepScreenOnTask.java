package com.brisabex.xh.service;

import com.brisabex.app.WebViewActivity;

/**
 * Runs on the UI thread. JsBridge posts it only after checking that the context is a
 * WebViewActivity, which makes the cast hold.
 */
class KeepScreenOnTask implements Runnable {

	final JsBridge owner;
	
	KeepScreenOnTask(JsBridge owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		((WebViewActivity) owner.context).getWebViewKeepingScreenOn();
	}

}
