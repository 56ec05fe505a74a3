package com.brisabex.xh.service;

import android.app.Activity;

import com.brisabex.xh.wxapi.ShareHelper;

/**
 * Carries the share parameters from the bridge thread to the UI thread. run builds and opens a new
 * ShareHelper that includes the image URI. Each run creates a fresh helper, so running the task
 * twice opens the board twice.
 */
class WxShareUriTask implements Runnable{

	final Activity activity;
	final String title;
	final String imageUri; 
	final String description;
	final String url; 
	final JsBridge owner;
	WxShareUriTask(JsBridge owner, Activity activity, String title, String imageUri, String description, String url) {
		this.owner = owner;
		this.activity = activity;
		this.title = title;
		this.imageUri = imageUri;
		this.description = description;
		this.url = url;
	}
	
	@Override
	public synchronized void run() {
		new ShareHelper(activity, title, imageUri, url, description).openShareBoard();
	}

}
