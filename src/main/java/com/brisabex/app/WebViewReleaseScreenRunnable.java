/*
 * Runnable that clears the keep-screen-on flag on the web view's layout.
 */
package com.brisabex.app;

class WebViewReleaseScreenRunnable implements Runnable {
	
	final WebViewActivity activity;

	WebViewReleaseScreenRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webLayout.setKeepScreenOn(false);
	}

}
