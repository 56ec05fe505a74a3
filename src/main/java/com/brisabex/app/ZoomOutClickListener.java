/*
 * Zoom-out button: lowers the image's zoom by 0.5 but never below 1.0.
 */
package com.brisabex.app;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

	final SingleTouchImageViewActivity activity;
	
	ZoomOutClickListener(SingleTouchImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// At 1.3 the step would give 0.8, so the zoom is set to 1.0; at 2.0 it becomes 1.5.
		if ((activity.touchImage.getCurrentZoom() - 0.5f) < 1.0) {
			activity.touchImage.setZoom(1.0f);
		} else {
			activity.touchImage.setZoom(activity.touchImage.getCurrentZoom() - 0.5f);
		}
	}

}
