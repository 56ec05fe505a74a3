package com.brisabex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.update.UpdateChecker;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.view.WebContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: four web tabs. Links from a tab open in a new WebViewActivity (WebViewUrlClient).
 */
public class MainActivity extends ActionBarActivity implements TabHost.TabContentFactory {

	/**
	 * The tabs' URLs, filled at login; built from the saved token when empty.
	 */
	public static List<String> tabUrls = new ArrayList<String>();
	/**
	 * URLs that open in a new web screen even from a web screen (read by WebViewUrlClient).
	 */
	public static List<String> newWindowUrls = new ArrayList<String>();

	ActionBar actionBar;
	TabHost tabHost;
	String[] tabTitles;
	WebContainerView[] webContainers;
	BroadcastReceiver pushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application) getApplication()).registerActivity(this);
		// Copies the saved token for the API requests, and watches the network again after a
		// logout closed the app's screens.
		((_Application) getApplication()).registerNetworkReceiver();
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		actionBar = getSupportActionBar();
		setContentView(R.layout.main);

		if (tabUrls.isEmpty()) {
			setTabUrls(this, PrefUtils.getString(this, Constants.SettingKeys.tokenKey));
		}
		tabTitles = getResources().getStringArray(R.array.main_tab_titles);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		webContainers = new WebContainerView[tabUrls.size()];
		for (int i = 0; i < webContainers.length; i++) {
			webContainers[i] = new WebContainerView(this, actionBar);
			webContainers[i].getWebView().loadUrl(tabUrls.get(i));
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(tabTitles[i]).setContent(this));
		}
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
		showSavedTab();

		// A push message arriving while the app is in front asks for the stored tab.
		pushReceiver = new PushReceiver();
		IntentFilter filter = new IntentFilter("com.brisabex.xh.dopush");
		registerReceiver(pushReceiver, filter);

		Intent intent = getIntent();
		// Opened from a push message's notification: the message page follows.
		if (intent.getBooleanExtra("flag", false)) {
			startActivity(new Intent(this, WebViewActivityMsg.class));
		}
		// AppEnterRunnable passes isUpdate=false to skip the check; the silent check runs once a day.
		if (intent.getBooleanExtra("isUpdate", true)) {
			ThreadPoolUtils.execute(new UpdateChecker(this, 24));
		}
	}

	/**
	 * Builds the four tab URLs from the base URL and the token.
	 */
	static void setTabUrls(Context context, String token) {
		String api = AppConfig.getBaseUrl();
		tabUrls.clear();
		tabUrls.add(context.getString(R.string.uri_tab0, api, token));
		tabUrls.add(context.getString(R.string.uri_tab1, api, token));
		tabUrls.add(context.getString(R.string.uri_tab2, api, token));
		tabUrls.add(context.getString(R.string.uri_tab3, api, token));
	}

	/**
	 * Turns to the tab saved under "main_tab" (a push message stores 2) and shows its title.
	 */
	void showSavedTab() {
		tabHost.setCurrentTab(PrefUtils.getPrefs(this).getInt("main_tab", 0));
		actionBar.setTitle(tabTitles[tabHost.getCurrentTab()]);
	}

	@Override
	public View createTabContent(String tag) {
		return webContainers[Integer.parseInt(tag)];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.main_setting, Menu.NONE, R.string.main_setting),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.main_setting) {
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pushReceiver);
		for (WebContainerView webContainer : webContainers) {
			webContainer.destroyWebView();
		}
		super.onDestroy();
	}

	class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			showSavedTab();
		}
	}
}
