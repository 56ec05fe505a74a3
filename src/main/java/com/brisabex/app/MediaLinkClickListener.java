/*
 * Handles the confirm button of the link dialog. It reads the URL and link text from the dialog's
 * view and passes both to activity.setLink, or shows a toast when the URL is empty.
 */
package com.brisabex.app;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brisabex.xh.util.CustomToast;

class MediaLinkClickListener implements DialogInterface.OnClickListener {

	final MediaEditTextActivity activity;
	final View view;

	MediaLinkClickListener(MediaEditTextActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TextView urlTextView = (TextView) view.findViewById(R.id.media_edit_text_url);
		TextView txtTextView = (TextView) view.findViewById(R.id.media_edit_text_txt);
		String url = urlTextView.getText().toString();

		// Only the URL is checked: an empty link text is still passed on with a non-empty URL.
		if (TextUtils.isEmpty(url)) {
            CustomToast.makeText(activity, R.string.alert_media_link_null, Toast.LENGTH_SHORT).show();
		} else {
			activity.setLink(txtTextView.getText().toString(), url);
		}
	}
}
