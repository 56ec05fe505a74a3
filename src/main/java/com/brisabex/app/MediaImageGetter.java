/*
 * Supplies Html with drawables for images in the media editor. Every source string resolves to the
 * same local file at filePath, which ImageUtils decodes with 628 and 348 as its size arguments.
 */
package com.brisabex.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.brisabex.xh.util.ImageUtils;

class MediaImageGetter implements Html.ImageGetter {

	final MediaEditTextActivity activity;
	final String filePath;

	MediaImageGetter(MediaEditTextActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public Drawable getDrawable(String source) {
        Bitmap bitmap = ImageUtils.decodeSampledFileLoose(filePath, 628, 348);
		Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
		// The bounds match the decoded bitmap, so the image is drawn at its pixel size. If the
		// decoder returns null, getWidth throws here.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}
}
