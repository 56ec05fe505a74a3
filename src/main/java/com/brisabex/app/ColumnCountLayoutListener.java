/*
 * Sizes the image grid once its width is known: on a global layout it derives a column count and
 * column width from the thumbnail size and spacing, stores both on the adapter, then unregisters
 * itself.
 */
package com.brisabex.app;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.brisabex.xh.util.SdkUtils;

class ColumnCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ImageGridActivity activity;
	
	ColumnCountLayoutListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout() {
		// A non-zero column count means sizing already ran, so later layouts do nothing.
		if (activity.adapter.getNumColumns() == 0) {
			final int columnCount = (int) Math.floor(activity.gridView
					.getWidth()
					/ (activity.thumbnailSize + activity.thumbnailSpacing));
			// While the grid is still zero wide the count is 0 and the listener stays registered
			// for the next layout. Example: width 700, size 100, spacing 20 gives floor(700/120) =
			// 5 columns and 700/5 - 20 = 120 per column.
			if (columnCount > 0) {
				final int columnWidth = (activity.gridView.getWidth() / columnCount)
						- activity.thumbnailSpacing;
				activity.adapter
						.setNumColumns(columnCount);
				activity.adapter
						.setColumnWidth(columnWidth);
				// 移除布局监听
				if (SdkUtils.isJellyBeanOrLater()) {
					activity.gridView.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
				} else {
					activity.gridView.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}
			}
		}
	}

}
