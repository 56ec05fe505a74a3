/*
 * Applies the picked media type. The list item's name becomes the view's text and its id becomes
 * the view's tag, which SendMediaTask sends as the type.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class MediaTypeClickListener implements DialogInterface.OnClickListener {

	final MediaEditTextActivity activity;

	MediaTypeClickListener(MediaEditTextActivity activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mediaTypeView.setText(activity.mediaList.get(which).get("name").toString());
		activity.mediaTypeView.setTag(activity.mediaList.get(which).get("id").toString());
	}
}
