/*
 * Robolectric tests for the tab screen and the two web screens. start() saves the "token"
 * preference and launches an activity with a "uri" extra, and url() builds the page address each
 * screen should load with that same token. Tests call the WebViewClient and WebChromeClient
 * callbacks directly through ShadowWebView. They then check loaded URLs, back and reload counts,
 * started intents, dialogs, toasts and the files LocalServers holds. Main-looper work runs on
 * idle(), and background uploads and saves are awaited with waitUntil.
 */
package com.brisabex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainWebTest extends AppTestBase {

	/**
	 * Used only as a URL value to load, forward and compare; a shadow web view does not fetch it.
	 */
	static final String PAGE = "http://127.0.0.1:1/page";

	/**
	 * The token is stored before the activity is built, since every expected URL ends in
	 * "?token=tk"; setup() runs the lifecycle through resume, so the first page load is done by
	 * the time this returns.
	 */
	static <T extends Activity> T start(Class<T> c, String uri) {
		PrefUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("uri", uri).putExtra("isUpdate", false);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * For "home" this gives the base URL plus "/index.php/wap/home?token=tk".
	 */
	static String url(String path) {
		return AppConfig.getBaseUrl() + "/index.php/wap/" + path + "?token=tk";
	}

	@Test
	public void mainTabsLoadSwitchSettingsPushAndLinks() {
		// tabUrls is static and outlives one activity, so it is emptied before the tab screen is
		// built.
		MainActivity.tabUrls.clear();
		MainActivity a = start(MainActivity.class, null);
		String[] pages = {"home", "goods", "message", "mine"};
		for (int i = 0; i < 4; i++) {
			assertEquals(url(pages[i]), shadowOf(a.webContainers[i].getWebView()).getLastLoadedUrl());
		}
		a.tabHost.setCurrentTab(1); // Robolectric's TabHost keeps no tab views to click
		assertEquals("商品", a.getSupportActionBar().getTitle());
		shadowOf(a).clickMenuItem(R.id.main_setting);
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The push broadcast selects the tab stored under "main_tab"; its receiver runs only when
		// the main looper is idled.
		PrefUtils.putInt(a, "main_tab", 2);
		a.sendBroadcast(new Intent("com.brisabex.xh.dopush"));
		shadowOf(getMainLooper()).idle();
		assertEquals(2, a.tabHost.getCurrentTab());
		assertEquals("消息", a.getSupportActionBar().getTitle());

		// A link followed inside a tab opens a WebViewActivity with the link as "uri", while the
		// tab itself stays on its own page.
		WebView tab = a.webContainers[2].getWebView();
		shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, PAGE);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PAGE, next.getStringExtra("uri"));
		assertEquals(url("message"), shadowOf(tab).getLastLoadedUrl());
	}

	@Test
	public void webScreenLoadsWalksBackRefreshesAndCloses() {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		ShadowWebView w = shadowOf(a.webView);
		assertEquals(PAGE, w.getLastLoadedUrl());
		// Read first so the test can show that following a link leaves the agent unchanged.
		String agent = a.webView.getSettings().getUserAgentString();
		w.getWebViewClient().shouldOverrideUrlLoading(a.webView, PAGE + "2");
		assertEquals(PAGE + "2", w.getLastLoadedUrl());
		assertEquals(agent, a.webView.getSettings().getUserAgentString());
		// With two history entries the first back press goes back inside the page; the second,
		// after the refresh, finishes the screen.
		w.pushEntryToHistory(PAGE);
		w.pushEntryToHistory(PAGE + "2");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, w.getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(a).clickMenuItem(R.id.actioonbar_browser_refresh);
		assertEquals(1, w.getReloadInvocations());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());

		WebViewActivity b = start(WebViewActivity.class, PAGE);
		shadowOf(b).clickMenuItem(R.id.actioonbar_browser_close);
		assertTrue(b.isFinishing());
	}

	@Test
	public void failedLoadShowsErrorPageAndTapOrPullReloads() {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		ShadowWebView w = shadowOf(a.webView);
		// Fired directly, the error callback shows the error page; a title that arrives afterwards
		// for the failed page must not hide it.
		w.getWebViewClient().onReceivedError(a.webView, -2, "net", PAGE);
		View error = a.findViewById(R.id.error_page);
		assertEquals(View.VISIBLE, error.getVisibility());
		w.getWebChromeClient().onReceivedTitle(a.webView, "找不到网页");
		assertEquals(View.VISIBLE, error.getVisibility());
		// Tapping the error page reloads once and hides it.
		error.performClick();
		assertEquals(1, w.getReloadInvocations());
		assertEquals(View.GONE, error.getVisibility());
		// The refresh listener is read by reflection from "mListener", as SwipeRefreshLayout
		// offers no getter for it; a pull makes the second reload.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.webview_refresh);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertEquals(2, w.getReloadInvocations());
		w.getWebChromeClient().onReceivedTitle(a.webView, "Shop");
		assertEquals("Shop", a.getSupportActionBar().getTitle());
	}

	@Test
	public void telLinkAsksBeforeCalling() {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		// A tel: link is neither loaded, so PAGE stays the last URL, nor dialled at once; a dialog
		// showing the number comes first.
		shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "tel:10086");
		assertEquals(PAGE, shadowOf(a.webView).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("10086", shadowOf(d).getMessage().toString());
		// The negative button is the one that starts ACTION_CALL for the same tel: URI, once the
		// looper runs the click.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	/**
	 * Sets what the shadow reports as the pressed element, then fires the long-click listener as a
	 * real press would.
	 */
	static void longPress(WebViewActivity a, int type, String url) {
		shadowOf(a.webView).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		shadowOf(a.webView).getOnLongClickListener().onLongClick(a.webView);
	}

	@Test
	public void longPressOnImageSavesItIntoWebFolder() throws Exception {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		// A long press on a link opens no dialog.
		longPress(a, WebView.HitTestResult.SRC_ANCHOR_TYPE, PAGE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The nanoTime suffix gives each run a new name, so a file saved by an earlier run cannot
		// pass the checks.
		String name = "saved" + System.nanoTime() + ".png";
		File onHost = LocalServers.images.file("pics/" + name);
		onHost.getParentFile().mkdirs();
		Files.write(onHost.toPath(), "png bytes".getBytes());
		longPress(a, WebView.HitTestResult.IMAGE_TYPE, LocalServers.images.url() + "/pics/" + name);
		// Item 0 saves the picture; the save finishes later, so the toast naming the saved path is
		// awaited before the bytes are compared.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File saved = com.brisabex.xh.util.FileUtil.getWebFile(name);
		waitUntil(() -> ShadowToast.showedToast("图片已保存到：" + saved.getAbsolutePath()));
		assertEquals("png bytes", new String(Files.readAllBytes(saved.toPath())));
		// A picture the server lacks ends in the failure toast instead.
		longPress(a, WebView.HitTestResult.IMAGE_TYPE, LocalServers.images.url() + "/pics/missing.png");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> ShadowToast.showedToast("图片保存失败"));
	}

	@Test
	public void fileChooserPicksPictureUploadsItAndReloads() throws Exception {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		Uri[] got = new Uri[1];
		WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
		// Reached by reflection as the two-argument openFileChooser, which the public
		// WebChromeClient API does not declare; the lambda keeps the Uri handed back to the page.
		ReflectionHelpers.callInstanceMethod(chrome, "openFileChooser",
				ReflectionHelpers.ClassParameter.from(ValueCallback.class, (ValueCallback<Uri>) u -> got[0] = u),
				ReflectionHelpers.ClassParameter.from(String.class, "image/*"));
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(1, pick.requestCode);
		File pic = File.createTempFile("pick", ".jpg");
		Files.write(pic.toPath(), "jpeg bytes".getBytes());
		// The data Uri goes back to the page, and the file named under "output" is uploaded.
		Intent data = new Intent().setData(Uri.fromFile(pic)).putExtra("output", pic.getPath());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
		assertEquals(Uri.fromFile(pic), got[0]);
		waitUntil(() -> ShadowToast.showedToast("上传成功"));
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
		// Uploads land under app_images/year/month/day; Calendar.MONTH counts from 0, so in March
		// it gives 2 and the path uses 3.
		Calendar c = Calendar.getInstance();
		File up = LocalServers.images.file("app_images/" + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1)
				+ "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + pic.getName());
		assertEquals("jpeg bytes", new String(Files.readAllBytes(up.toPath())));
		// Adding "x" names a file that does not exist, so the upload fails and no second reload
		// follows.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("output", pic.getPath() + "x"));
		waitUntil(() -> ShadowToast.showedToast("上传失败"));
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
	}

	/** The page's file input gets a pick that carries only a data Uri, then null for a cancelled pick. */
	static void pickDataOnlyThenCancel(Activity a, WebView w) {
		// Each pass opens the chooser anew, so every answer goes to its own callback call and the
		// list keeps them in order.
		List<Uri> got = new ArrayList<>();
		for (Intent result : new Intent[] {new Intent().setData(Uri.parse("file:///p.jpg")), null}) {
			ReflectionHelpers.callInstanceMethod(shadowOf(w).getWebChromeClient(), "openFileChooser",
					ReflectionHelpers.ClassParameter.from(ValueCallback.class, (ValueCallback<Uri>) got::add));
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		}
		assertEquals(Arrays.asList(Uri.parse("file:///p.jpg"), null), got);
	}

	@Test
	public void fileChooserAnswersDataOnlyAndCancelledPicks() {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		// Both web screens must answer the chooser alike.
		pickDataOnlyThenCancel(a, a.webView);
		WebViewActivityMsg m = start(WebViewActivityMsg.class, null);
		pickDataOnlyThenCancel(m, m.webView);
	}

	@Test
	public void resultsReloadOrOpenNewShop() {
		WebViewActivity a = start(WebViewActivity.class, PAGE);
		// With request code 1, result 101 reloads the page and result 121 loads url("shop")
		// instead.
		shadowOf(a).callOnActivityResult(1, 101, null);
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
		shadowOf(a).callOnActivityResult(1, 121, null);
		assertEquals(url("shop"), shadowOf(a.webView).getLastLoadedUrl());
	}

	@Test
	public void pushMessagePage() throws Exception {
		WebViewActivityMsg a = start(WebViewActivityMsg.class, null);
		ShadowWebView w = shadowOf(a.webView);
		// Without a "uri" extra this screen loads url("pushMessage").
		assertEquals(url("pushMessage"), w.getLastLoadedUrl());
		w.pushEntryToHistory(PAGE);
		w.pushEntryToHistory(PAGE + "2");
		shadowOf(a).callOnActivityResult(1, 101, null);
		shadowOf(a).clickMenuItem(R.id.actioonbar_browser_refresh);
		// Result 101 and the refresh item each reload once, hence 2.
		assertEquals(2, w.getReloadInvocations());
		shadowOf(a).callOnActivityResult(1, 121, null);
		assertEquals(url("shop"), w.getLastLoadedUrl());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, w.getGoBackInvocations());
		File pic = File.createTempFile("msg", ".png");
		Files.write(pic.toPath(), "png".getBytes());
		// An "output" path under RESULT_OK is uploaded, then the page reloads a third time.
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("output", pic.getPath()));
		waitUntil(() -> w.getReloadInvocations() == 3);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.actioonbar_browser_close);
		assertTrue(a.isFinishing());
	}
}
