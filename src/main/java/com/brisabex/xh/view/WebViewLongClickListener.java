package com.brisabex.xh.view;

import android.view.View;
import android.webkit.WebView;

/**
 * Offers to save an image when the user long-presses one in the WebView.
 */
class WebViewLongClickListener implements View.OnLongClickListener {

	final WebContainerView view;
	WebViewLongClickListener(WebContainerView view){
		this.view = view;
	}
	@Override
	public boolean onLongClick(View v) {
		WebView.HitTestResult result = view.webView.getHitTestResult();
		// Only plain image hits qualify, and getExtra supplies the image URL passed to the save
		// dialog.
		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
			view.showSaveImageDialog(result.getExtra());
		}
		// Returning false leaves the long press unconsumed, so the WebView's own handling still
		// runs.
		return false;
	
	}

}
