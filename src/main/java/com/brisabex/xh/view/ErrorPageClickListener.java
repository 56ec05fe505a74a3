package com.brisabex.xh.view;

import android.view.View;

/**
 * Reloads the page and then hides the error overlay when that overlay is tapped.
 */
class ErrorPageClickListener implements View.OnClickListener {

	final WebContainerView view;
	ErrorPageClickListener(WebContainerView view){
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		view.webView.reload();
		view.errorPage.setVisibility(View.GONE);
	}

}
