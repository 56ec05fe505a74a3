/*
 * Drives the JsBridge a WebViewActivity exposes to its page as "Android1". It checks the screens
 * the bridge starts for a result, the share board it opens, and its effects on the activity's
 * views.
 */
package com.brisabex.app;

import android.content.Intent;

import com.brisabex.AppTestBase;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.wxapi.ShareHelper;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeTest extends AppTestBase {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity and bridge.
	 */
	WebViewActivity a = MainWebTest.start(WebViewActivity.class, MainWebTest.PAGE);
	JsBridge js = (JsBridge) shadowOf(a.webView).getJavascriptInterface("Android1");

	/** Calls the bridge as a page does: on the WebView's own thread, then lets the UI thread run. */
	static void page(Runnable call) throws Exception {
		// A separate thread matches how the page calls the bridge off the UI thread; join waits
		// for the call to finish before idling.
		Thread t = new Thread(call);
		t.start();
		t.join();
		shadowOf(getMainLooper()).idle();
	}

	Intent started(Class<?> screen) {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		// Every screen the bridge opens uses request code 1.
		assertEquals(1, r.requestCode);
		return r.intent;
	}

	@Test
	public void callsOpenTheirScreensForResult() throws Exception {
		page(js::addNewGood);
		started(NewGoods.class);
		page(() -> js.editNewGood("7", "{\"name\":\"tea\"}"));
		Intent edit = started(NewGoods.class);
		assertEquals("7", edit.getStringExtra("gid"));
		assertEquals("{\"name\":\"tea\"}", edit.getStringExtra("json"));
		page(js::newShop);
		started(NewShop.class);
		page(() -> js.editShop("{\"shop\":1}"));
		assertEquals("{\"shop\":1}", started(NewShop.class).getStringExtra("json"));
		page(js::meMediaEditText);
		started(MediaEditTextActivity.class);
		page(js::setHeadSculpture);
		// The crop step is nested in the picker's intent and goes to SingleTouchImageViewActivity
		// at 640x640.
		Intent crop = started(ImageGridActivity.class).getParcelableExtra("crop");
		assertEquals(SingleTouchImageViewActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(640, crop.getIntExtra("outputX", 0));
		assertEquals(640, crop.getIntExtra("outputY", 0));
	}

	@Test
	public void sharesOpenTheShareBoardWithThePagesLink() throws Exception {
		UMSocialService share = ShareHelper.controller;
		// Counts boards before the call, so the check sees exactly one new board.
		int boards = share.boardCount;
		page(() -> js.wxShareToFriendWithUri("http://127.0.0.1/item/6", "Cup", "Nice cup", "http://127.0.0.1/cup.png"));
		assertEquals(boards + 1, share.boardCount);
		assertSame(a, share.boardActivity);
		// The page's link is stored as the target URL under g.WEIXIN.
		assertEquals("http://127.0.0.1/item/6", share.targetUrls.get(g.WEIXIN));
		assertEquals("http://127.0.0.1/cup.png", ((UMImage) share.media.get(UMImage.class)).url);
	}

	@Test
	public void stopSwipeRefreshAndKeepScreenOnForTenSeconds() throws Exception {
		page(js::stopSwipeRefresh);
		// stopSwipeRefresh disables the pull-to-refresh view.
		assertFalse(a.findViewById(R.id.webview_refresh).isEnabled());
		page(js::setKeepScreenOn);
		assertTrue(a.webLayout.getKeepScreenOn());
		// The screen stays on at 9900 ms; the next 100 ms reach 10 s, when keep-screen-on is
		// cleared.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertTrue(a.webLayout.getKeepScreenOn());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(a.webLayout.getKeepScreenOn());
	}
}
