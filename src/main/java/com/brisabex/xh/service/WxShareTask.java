package com.brisabex.xh.service;

import com.brisabex.xh.wxapi.ShareHelper;

/**
 * Opens the share board of a ShareHelper already built by JsBridge. It is posted to the UI thread
 * because the board is UI work.
 */
class WxShareTask implements Runnable {

	final ShareHelper shareRequest;
	final JsBridge owner;

	WxShareTask(JsBridge owner, ShareHelper shareRequest) {
		this.owner = owner;
		this.shareRequest = shareRequest;
	}

	@Override
	public void run() {
		shareRequest.openShareBoard();
	}

}
