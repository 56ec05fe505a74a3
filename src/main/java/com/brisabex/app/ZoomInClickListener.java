/*
 * Zoom-in button: each click raises the image's zoom by 0.5, for example from 1.0 to 1.5.
 */
package com.brisabex.app;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {

	final SingleTouchImageViewActivity activity;
	
	ZoomInClickListener(SingleTouchImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.touchImage.setZoom(activity.touchImage.getCurrentZoom() + 0.5f);
	}

}
