package com.brisabex.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.brisabex.xh.util.ImageUtils;

class MediaImageGetter implements Html.ImageGetter {

	final MediaEditTextActivity activity;
	final String url;

	MediaImageGetter(MediaEditTextActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public Drawable getDrawable(String source) {
        Bitmap bitmap = ImageUtils.decodeSampledFileLoose(url, 628, 348);
		Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
		// Html draws nothing for a drawable without bounds, so the bitmap's own size is used.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}
}
