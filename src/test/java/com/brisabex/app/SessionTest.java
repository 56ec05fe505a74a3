/*
 * Checks how the app ends a session. When an API answer, a page title or a page link says the
 * token is no longer valid, the token is cleared and a re-login dialog leads to the login screen.
 * An explicit logout also clears the password and finishes every screen held in
 * _Application.activities. The @Before resets that static list and the network receiver and stores
 * stale credentials, so each test starts logged in. assertReLogin and assertLoggedOut each consume
 * the next started activity from the application shadow.
 */
package com.brisabex.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.brisabex.AppTestBase;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.view.WebContainerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

	@Before
	public void loggedIn() {
		// The list is static and outlives a test, so screens from earlier tests are cleared before
		// logout closes them.
		_Application.activities.clear();
		// Dropping the static receiver lets registerNetworkReceiver start again from no receiver
		// in this test.
		_Application.networkReceiver = null;
		_Application app = (_Application) RuntimeEnvironment.getApplication();
		PrefUtils.putString(app, "token", "stale").putString("pw", "123456").commit();
		app.registerNetworkReceiver();
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The re-login dialog: the token is cleared and its button opens the login screen. */
	private static void assertReLogin() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户身份失效！请重新登录", shadowOf(dialog).getMessage().toString());
		// The token is already empty while the dialog is still up, before its button is pressed.
		assertEquals("", PrefUtils.getString(RuntimeEnvironment.getApplication(), "token"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click's work is posted, so the looper is drained before looking for the login
		// screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	private static WebViewActivity page() {
		return Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("uri", "http://127.0.0.1/page")).setup().get();
	}

	@Test
	public void expiredTokenFromApiAsksForLoginAgain() {
		// API requests carry this static token, and the backend rejects it as expired.
		AppConfig.token = "stale";
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Toggling a setting and leaving asks to save; confirming sends the request whose answer
		// reports the expired token.
		setting.findViewById(R.id.setting0).performClick();
		setting.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer arrives off the main thread, so the test polls until the latest dialog is the
		// expiry message.
		waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("失效"));
		assertReLogin();
	}

	@Test
	public void pageTitleZeroOrErrCodeLinkAsksForLoginAgain() {
		WebView titled = page().webView;
		shadowOf(titled).getWebChromeClient().onReceivedTitle(titled, "0");
		assertReLogin();
		// A web container built on another page reacts to the title 0 the same way as the page's
		// own web view.
		WebView ownerless = new WebContainerView(page()).getWebView();
		shadowOf(ownerless).getWebChromeClient().onReceivedTitle(ownerless, "0");
		assertReLogin();

		// The previous checks emptied the token, so it is set again to prove the link clears it
		// anew.
		PrefUtils.putString(RuntimeEnvironment.getApplication(), "token", "stale");
		WebView linked = page().webView;
		// A link carrying errCode=0 also triggers the re-login dialog instead of a normal load.
		shadowOf(linked).getWebViewClient().shouldOverrideUrlLoading(linked, "http://127.0.0.1/wap/home?errCode=0");
		assertReLogin();
	}

	@Test
	public void settingsLogoutClosesScreensAndOpensLogin() {
		WebViewActivity web = page();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting6_exit).performClick();
		// Both the page opened earlier and the settings screen must finish, not just the screen
		// that was tapped.
		assertLoggedOut(web, setting);
	}

	@Test
	public void pageFinishModPwdLogsOut() throws Exception {
		WebViewActivity web = page();
		JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("Android1");
		// The bridge method runs on a plain thread as page script would, and joining then idling
		// runs what it posted to the main looper.
		Thread page = new Thread(bridge::finishModPwd);
		page.start();
		page.join();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertLoggedOut(web, web);
	}

	@Test
	public void closedScreenLeavesTheList() {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("uri", "http://127.0.0.1/page")).setup().destroy().get();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().destroy().get();
		// Destroying a screen takes it out of the static list, so a later logout does not finish
		// it again.
		assertFalse(_Application.activities.contains(web) || _Application.activities.contains(setting));
	}

	private static void assertLoggedOut(android.app.Activity first, android.app.Activity last) {
		assertEquals("", PrefUtils.getString(first, "token"));
		assertEquals("", PrefUtils.getString(first, "pw"));
		// In pageFinishModPwdLogsOut first and last are the same page.
		assertTrue(first.isFinishing() && last.isFinishing());
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}
}
