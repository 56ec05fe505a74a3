/*
 * Receives the downloaded splash bitmap and hands it, together with its link and time window, to
 * SplashImageSaveTask on the thread pool.
 */
package com.brisabex.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.brisabex.xh.util.ThreadPoolUtils;

class SplashImageCallback implements com.android.volley.Response.Listener<Bitmap> {

	final Context context;
	final String url;
	final String startTime;
	final String endTime;
	final MyPushMessageReceiver receiver;

	SplashImageCallback(MyPushMessageReceiver receiver,
			Context context, String url, String startTime, String endTime) {
		super();
		this.receiver = receiver;
		this.context = context;
		this.url = url;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void onResponse(final Bitmap response) {

        // Saving to storage happens on a pool thread rather than in this callback.
        ThreadPoolUtils.execute(new SplashImageSaveTask(this, response));
	}

}
