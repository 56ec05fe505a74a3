// Stand-in for the share SDK's image: a drawable resource or an image URL to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public final int resId;
	public final String url;

	/**
	 * The context argument is ignored and only the id is kept, unlike the SDK's UMImage, which
	 * loads the drawable through the context.
	 */
	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}
}
