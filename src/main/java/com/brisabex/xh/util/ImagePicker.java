/*
 * Holds an activity and starts ImageGridActivity from it for a result. setActivity must be called
 * first, since dispatchPickPicture uses the field as it stands.
 */
package com.brisabex.xh.util;

import android.app.Activity;
import android.content.Intent;

import com.brisabex.app.ImageGridActivity;

/**
 * Opens the picture picker for a page's file chooser. The picked picture comes back to the
 * activity as request 1, with its path in the "output" extra.
 */
public class ImagePicker {
	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void dispatchPickPicture() {
		activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), 1);
	}
}
