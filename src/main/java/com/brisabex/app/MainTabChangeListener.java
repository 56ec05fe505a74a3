/*
 * Keeps MainActivity's action bar title in step with the selected tab, looking the title up by the
 * current tab index.
 */
package com.brisabex.app;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

	final MainActivity activity;
	MainTabChangeListener(MainActivity activity) { this.activity = activity; }


	/**
	 * 切换标签时更新标题
	 * @param tabId
	 */
	@Override
	public void onTabChanged(String tabId) {
		// The index comes from tabHost rather than tabId, so tabTitles needs an entry for every
		// tab.
		activity.actionBar.setTitle(activity.tabTitles[activity.tabHost.getCurrentTab()]);
	}


}
