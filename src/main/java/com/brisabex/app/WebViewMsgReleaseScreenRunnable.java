/*
 * Runnable that clears the keep-screen-on flag on the message web view's container.
 */
package com.brisabex.app;

class WebViewMsgReleaseScreenRunnable implements Runnable {
	
	final WebViewActivityMsg activity;

	WebViewMsgReleaseScreenRunnable(WebViewActivityMsg activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webContainer.setKeepScreenOn(false);
	}

}
