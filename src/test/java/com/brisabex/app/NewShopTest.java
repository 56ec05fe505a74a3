/*
 * Tests for the shop form that JsBridge.newShop and editShop open. Before each test the phone logs
 * in and its stored "shop" entry is removed, so a send can be checked by what the backend then
 * holds. Helpers answer the picture grid with a file path and return the URL tagged on the image.
 * Others build edit payloads or swap the default ProxySelector so connections fail.
 */
package com.brisabex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.util.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewShopTest extends AppTestBase {
	static final String PHONE = "13800000001";
	Map<String, Object> store;

	@Before
	public void logIn() throws Exception {
		AppConfig.networkConnected = true;
		AppConfig.token = login(PHONE, "123456");
		store = LocalServers.backend.store(PHONE);
		// Removing the entry lets each test decide whether a shop exists; without one an edit send
		// is refused.
		store.remove("shop");
	}

	@Test
	public void newShopIsSentWithUploadedPictures() throws Exception {
		NewShop shop = open(null);
		// The category list loads in the background, and three entries mean it has arrived.
		waitUntil(() -> shop.typeSpinner.getCount() == 3);
		shop.sendListener.nameEdit.setText("My Shop");
		Object placeholder = shop.logoImage.getDrawable();
		// The crop size asked for differs per image: 172 by 172 for the logo, 720 by 400 for the
		// background.
		String logo = pick(shop, shop.logoImage, 172, 172, picture());
		String background = pick(shop, shop.backgroundImage, 720, 400, picture());
		assertTrue(LocalServers.images.file(new URL(logo).getPath()).exists());
		waitUntil(() -> shop.logoImage.getDrawable() != placeholder);
		shop.sendButton.performClick();
		waitUntil(shop::isFinishing);
		// A new shop finishes with result 121 and is stored with type "1" and cid "1".
		assertEquals(121, shadowOf(shop).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = (JSONObject) store.get("shop");
		assertEquals("1", sent.getString("type"));
		assertEquals("My Shop", sent.getString("name"));
		assertEquals("1", sent.getString("cid"));
		assertEquals(logo, sent.getString("logo"));
		assertEquals(background, sent.getString("background_img"));
	}

	@Test
	public void missingFieldsShakeAndFailedUploadClearsImage() throws Exception {
		NewShop shop = open(null);
		waitUntil(() -> shop.typeSpinner.getCount() == 3);
		pick(shop, shop.logoImage, 172, 172, picture());
		// A second pick of a missing file fails and clears the logo's tag, so the earlier upload
		// no longer counts.
		pick(shop, shop.logoImage, 172, 172, "/no/such/picture.jpg");
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertNull(shop.logoImage.getTag());
		// Sending without a name or images starts an animation on each empty view, opens no
		// progress dialog and stores no shop.
		shop.sendButton.performClick();
		assertNotNull(shop.sendListener.nameEdit.getAnimation());
		assertNotNull(shop.logoImage.getAnimation());
		assertNotNull(shop.backgroundImage.getAnimation());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(store.containsKey("shop"));
	}

	@Test
	public void editShopFillsFormAndSendsType2() throws Exception {
		// An existing entry lets the edit be accepted.
		store.put("shop", new JSONObject());
		NewShop shop = open(json("3"));
		assertEquals("编辑店铺", shop.getSupportActionBar().getTitle().toString());
		assertEquals("Old", shop.sendListener.nameEdit.getText().toString());
		waitUntil(() -> shop.typeSpinner.getCount() == 3);
		// Cid "3" selects the third of the three categories, position 2.
		assertEquals(2, shop.typeSpinner.getSelectedItemPosition());
		shop.sendButton.performClick();
		waitUntil(shop::isFinishing);
		JSONObject sent = (JSONObject) store.get("shop");
		assertEquals("2", sent.getString("type"));
		assertEquals("3", sent.getString("cid"));
		assertEquals(LocalServers.images.url() + "/b.jpg", sent.getString("background_img"));
	}

	@Test
	public void categoriesFailureShakesSpinnerAndTouchReloads() throws Exception {
		ProxySelector proxies = ProxySelector.getDefault();
		// Connections that consult the default selector now go through a proxy on port 1, so the
		// category request fails; the selector is restored in finally so later tests connect
		// normally.
		ProxySelector.setDefault(deadProxy());
		NewShop shop;
		try {
			shop = open(json("1"));
			// The spinner's tag becomes "end" once the failed load has finished.
			waitUntil(() -> "end".equals(shop.typeSpinner.getTag()));
		} finally {
			ProxySelector.setDefault(proxies);
		}
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// Without categories the send animates the spinner and opens no dialog; a touch-up on the
		// spinner loads them again.
		shop.sendButton.performClick();
		assertNotNull(shop.typeSpinner.getAnimation());
		assertNull(ShadowDialog.getLatestDialog());
		shop.typeSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		waitUntil(() -> shop.typeSpinner.getCount() == 3);
	}

	@Test
	public void refusedFailedAndCancelledSends() throws Exception {
		NewShop shop = open(json("1"));
		waitUntil(() -> shop.typeSpinner.getCount() == 3);
		shop.sendButton.performClick();
		// No shop is stored yet, so the edit is refused with a toast.
		waitUntil(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shop.isFinishing());

		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(deadProxy());
		AppConfig.networkConnected = false;
		try {
			shop.sendButton.performClick();
			waitUntil(() -> "网络连接不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ProxySelector.setDefault(proxies);
			AppConfig.networkConnected = true;
		}

		store.put("shop", new JSONObject());
		// This connection sends headers promising a 2-byte body and holds the body back while the
		// send starts and its progress dialog is cancelled; the body is written afterwards.
		try (Socket hold = new Socket("127.0.0.1", new URL(LocalServers.backend.baseUrl()).getPort())) {
			hold.getOutputStream().write("POST /index.php/unionPortNew HTTP/1.1\r\nContent-Length: 2\r\n\r\n".getBytes());
			shop.sendButton.performClick();
			// Gives the send time to start before its dialog is cancelled.
			Thread.sleep(300);
			ShadowDialog.getLatestDialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
			hold.getOutputStream().write("{}".getBytes());
		}
		// Waits for a late reply and runs it on the main looper; the cancelled send must not
		// finish the screen.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shop.isFinishing());
	}

	private static NewShop open(String json) {
		Activity page = Robolectric.setupActivity(Activity.class);
		if (json == null) {
			new JsBridge(page).newShop();
		} else {
			new JsBridge(page).editShop(json);
		}
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(NewShop.class, intent).setup().get();
	}

	private static String json(String cid) {
		String host = LocalServers.images.url();
		return "{\"name\":\"Old\",\"logo\":\"" + host + "/l.jpg\",\"background_img\":\"" + host + "/b.jpg\",\"cid\":\"" + cid + "\"}";
	}

	private static String pick(NewShop shop, ImageView image, int width, int height, String path) {
		image.performClick();
		Intent picker = shadowOf(shop).getNextStartedActivityForResult().intent;
		assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
		// The picker carries a crop intent whose outputX and outputY set the image size.
		Intent crop = picker.getParcelableExtra("crop");
		assertEquals(width, crop.getIntExtra("outputX", 0));
		assertEquals(height, crop.getIntExtra("outputY", 0));
		// Clearing toasts makes the next non-null toast this upload's answer.
		ShadowToast.reset();
		shadowOf(shop).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("output", path));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The tag holds the uploaded URL, or null after a failed upload.
		return (String) image.getTag();
	}

	static String picture() throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// A real 40 by 40 JPEG, written at quality 90.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	private static ProxySelector deadProxy() {
		return new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
			}
		};
	}

	/**
	 * Logs in without a token and returns the one the backend hands back.
	 */
	static String login(String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(LocalServers.backend.baseUrl() + "/index.php/unionPortNew").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new JSONObject().put("type", "login")
				.put("params", new JSONObject().put("phone", phone).put("password", password)).toString().getBytes("UTF-8"));
		String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
		return new JSONObject(body).getString("token");
	}
}
