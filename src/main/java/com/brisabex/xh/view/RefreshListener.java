package com.brisabex.xh.view;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the page and ends the spinner right away, so it never waits for the load to finish.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final WebContainerView view;
	RefreshListener(WebContainerView view){
		this.view = view;
	}
	
	@Override
	public void onRefresh() {
		view.webView.reload();
		view.swipeRefresh.setRefreshing(false);
	}

}
