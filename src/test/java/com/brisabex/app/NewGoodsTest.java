/*
 * Tests for the goods form that JsBridge.addNewGood and editNewGood open. Each test logs in
 * through the backend's unionPortNew endpoint; open() then calls the bridge from a bare activity
 * and builds NewGoods from the started intent. Helpers answer the picture grid, camera and
 * recorder with temp files, wait for the resulting uploads, click grid cells and popup items, and
 * read back the goods map the backend keeps for the phone. Picture and video lists hold "footer"
 * entries for empty cells, and the tests track how uploads replace them.
 */
package com.brisabex.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.util.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewGoodsTest extends AppTestBase {
	private static final String PHONE = "13800000001";
	/**
	 * Price fields shared by the edit payloads built with json().
	 */
	private static final String PRICED = "\"old_price\":10,\"new_price\":8,\"is_talk\":0";
	private Activity page;

	@Before
	public void login() throws Exception {
		AppConfig.networkConnected = true;
		AppConfig.token = post("login", new JSONObject().put("phone", PHONE).put("password", "123456")).getString("token");
		// The bridge starts its screens from this activity, where open() picks up the intents.
		page = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void addSendsPicturesAndVideoThenCloses() throws Exception {
		NewGoods g = open(null, null);
		type(g, R.id.add_good_input_1, "Tea");
		type(g, R.id.add_good_input_2, "Green tea");
		type(g, R.id.add_good_input_3, "10");
		type(g, R.id.add_good_input_4, "8");
		Intent picker = click(g.imageGridView, 0);
		assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
		// Cell 0 of an empty form opens the picture grid with picNum 0.
		assertEquals(0, picker.getIntExtra("picNum", -1));
		pick(g, picker, "a.jpg", "b.jpg");
		String video = record(g, 0);
		g.sendButton.performClick();
		waitUntil(g::isFinishing);
		assertEquals(101, shadowOf(g).getResultCode());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		JSONObject kept = null;
		for (JSONObject each : goods().values()) {
			kept = "Tea".equals(each.optString("name")) ? each : kept;
		}
		assertEquals(2, kept.getJSONArray("img_list").length());
		// Pictures keep their pick order, a.jpg then b.jpg, and each must exist on the image
		// server.
		for (int i = 0; i < 2; i++) {
			URL picture = new URL(kept.getJSONArray("img_list").getJSONObject(i).getString("src"));
			assertEquals(i == 0 ? "a.jpg" : "b.jpg", new File(picture.getPath()).getName());
			assertTrue(LocalServers.images.file(picture.getPath()).isFile());
		}
		JSONObject slot = kept.getJSONArray("video_list").getJSONObject(0);
		assertEquals(video, slot.getString("video_src"));
		assertTrue(LocalServers.images.file(new URL(slot.getString("img_src")).getPath()).isFile());
		assertEquals("0", kept.getString("is_talk"));
	}

	@Test
	public void picturesCapAtNineAndPopupDeletesOrRetakes() throws Exception {
		NewGoods g = open(null, null);
		// Ten picks leave nine pictures, and with the grid full no "footer" cell remains.
		pick(g, click(g.imageGridView, 0), "p0.jpg", "p1.jpg", "p2.jpg", "p3.jpg", "p4.jpg", "p5.jpg", "p6.jpg",
				"p7.jpg", "p8.jpg", "p9.jpg");
		assertEquals(9, g.imageGridView.getAdapter().getCount());
		assertFalse(g.imagePaths.contains("footer"));
		String first = g.imagePaths.get(0);
		String third = g.imagePaths.get(3);
		// Deleting cell 2 shifts the rest up: old index 3 becomes index 2, and the eight pictures
		// left make room for "footer" at index 8.
		click(g.imageGridView, 2);
		popup(g, R.id.popu0_send_event);
		assertEquals(Arrays.asList(first, third), Arrays.asList(g.imagePaths.get(0), g.imagePaths.get(2)));
		assertTrue(third.endsWith("/p3.jpg"));
		assertEquals("footer", g.imagePaths.get(8));
		// Cell 1's popup can retake the picture with GetPhotoActivity; the upload replaces index 1
		// and leaves index 2 alone.
		click(g.imageGridView, 1);
		Intent camera = popup(g, R.id.popu0_send_notice);
		assertEquals(GetPhotoActivity.class.getName(), camera.getComponent().getClassName());
		File shot = file("shot.jpg");
		shadowOf(g).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("output", shot.getPath()));
		waitUntil(() -> g.imagePaths.get(1).endsWith("/shot.jpg"));
		assertTrue(LocalServers.images.file(new URL(g.imagePaths.get(1)).getPath()).isFile());
		assertEquals(third, g.imagePaths.get(2));
	}

	@Test
	public void videoSlotsRecordResetAndRecordAgain() throws Exception {
		NewGoods g = open(null, null);
		View empty = g.videoGridView.getChildAt(0);
		View thumbnail = empty.findViewById(R.id.wxlogin_gridview_item_iv);
		View label = empty.findViewById(R.id.wxlogin_gridview_item_tv);
		// The label is centred under the thumbnail: left plus right of both views agree within 1
		// pixel.
		assertEquals(thumbnail.getLeft() + thumbnail.getRight(), label.getLeft() + label.getRight(), 1);
		// Recording into slot 1 leaves slot 0 as "footer1", and the filled slot shows a play icon.
		record(g, 1);
		assertEquals("footer1", g.videoPaths.get(0));
		assertEquals(View.VISIBLE, g.videoAdapter.getView(1, null, g.videoGridView)
				.findViewById(R.id.new_goods_play_icon).getVisibility());
		click(g.videoGridView, 1);
		Intent again = popup(g, R.id.popu0_send_notice);
		assertTrue(again.getComponent().getClassName().endsWith("MainActivity3"));
		String kept = g.videoPaths.get(1);
		// Result 403 from the recorder leaves the slot's video as it was.
		shadowOf(g).receiveResult(again, 403, null);
		assertEquals(kept, g.videoPaths.get(1));
		click(g.videoGridView, 1);
		// The other popup item empties the slot and gives back "footer2".
		popup(g, R.id.popu0_send_event);
		assertEquals(Arrays.asList("footer1", "footer2"), g.videoPaths);
	}

	@Test
	public void editFillsFormAndSendsEdit() throws Exception {
		String gid = gid();
		String host = LocalServers.images.url();
		// The edit payload has one picture and one video whose thumbnail is t.jpg; the form shows
		// that thumbnail and adds a "footer" cell after the picture.
		NewGoods g = open(gid, json(PRICED, "[{\"img_src\":\"" + host + "/t.jpg\",\"video_src\":\"" + host + "/v.mp4\"}]"));
		assertEquals("8", text(g, R.id.add_good_input_4));
		assertEquals(Arrays.asList(host + "/a.jpg", "footer"), g.imagePaths);
		assertEquals(host + "/t.jpg", g.videoPaths.get(0));
		type(g, R.id.add_good_input_1, "New");
		g.sendButton.performClick();
		waitUntil(g::isFinishing);
		assertEquals(101, shadowOf(g).getResultCode());
		assertEquals("New", goods().get(gid).getString("name"));
		assertEquals(host + "/v.mp4", goods().get(gid).getJSONArray("video_list").getJSONObject(0).getString("video_src"));
	}

	@Test
	public void deleteFromMenuAfterConfirming() throws Exception {
		String gid = gid();
		// "--" and "面议" with is_talk 1 fill the prices, and an empty string is given as
		// video_list.
		NewGoods g = open(gid, json("\"old_price\":\"--\",\"new_price\":\"面议\",\"is_talk\":1", "\"\""));
		delete(g);
		waitUntil(g::isFinishing);
		assertEquals(101, shadowOf(g).getResultCode());
		assertFalse(goods().containsKey(gid));
	}

	@Test
	public void checksRunInOrderAndPriceWatchersHoldNewBelowOld() throws Exception {
		NewGoods g = open(null, null);
		int[] fields = {R.id.add_good_input_1, R.id.add_good_input_2, R.id.add_good_input_3, R.id.add_good_input_4};
		String[] values = {"Tea", "Green", "10", "0"};
		// Each send stops at the first empty field, in field order, with an error on it; filling
		// that field moves the check on to the next.
		for (int i = 0; i < 4; i++) {
			g.sendButton.performClick();
			assertEquals("此项不能为空", ((EditText) g.findViewById(fields[i])).getError().toString());
			type(g, fields[i], values[i]);
		}
		g.sendButton.performClick();
		// With the fields filled, a picture is required next, then a price above 0.
		assertEquals("请至少添加一张商品图片", ShadowToast.getTextOfLatestToast());
		pick(g, click(g.imageGridView, 0), "a.jpg");
		g.sendButton.performClick();
		assertEquals("价格必须大于0", ShadowToast.getTextOfLatestToast());
		// The watchers keep the new price below the old one: "12" against 10 is cut to "1", and
		// lowering the old price to 1 clears the new one.
		type(g, R.id.add_good_input_4, "12");
		assertEquals("1", text(g, R.id.add_good_input_4));
		type(g, R.id.add_good_input_3, "1");
		assertEquals("", text(g, R.id.add_good_input_4));
		// The check box fills both prices with fixed text and disables the old price, and the send
		// then passes the price check.
		g.findViewById(R.id.add_good_input_4_cb).performClick();
		assertEquals("--", text(g, R.id.add_good_input_3));
		assertEquals("面议", text(g, R.id.add_good_input_4));
		assertFalse(g.findViewById(R.id.add_good_input_3).isEnabled());
		g.sendButton.performClick();
		waitUntil(g::isFinishing);
		assertEquals(101, shadowOf(g).getResultCode());
	}

	@Test
	public void partialPricesStayAsTypedAndAreRefusedAtSend() throws Exception {
		NewGoods g = open(null, null);
		type(g, R.id.add_good_input_1, "Tea");
		type(g, R.id.add_good_input_2, "Green");
		type(g, R.id.add_good_input_3, "10");
		// Partial entries such as "." stay as typed and do not clear the other price, but the send
		// still refuses them.
		type(g, R.id.add_good_input_4, ".");
		type(g, R.id.add_good_input_4, "5");
		type(g, R.id.add_good_input_3, ".");
		assertEquals("5", text(g, R.id.add_good_input_4));
		pick(g, click(g.imageGridView, 0), "a.jpg");
		g.sendButton.performClick();
		assertEquals("价格必须大于0", ShadowToast.getTextOfLatestToast());
		assertFalse(g.isFinishing());
	}

	@Test
	public void refusedOrFailedSendKeepsFormAndClosesDialog() throws Exception {
		// Gid "999" is unknown to the backend: the refusal toast shows, the progress dialog closes
		// and the form stays open.
		NewGoods missing = open("999", json(PRICED, "\"\""));
		missing.sendButton.performClick();
		waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(missing.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
		String gid = gid();
		NewGoods g = open(gid, json(PRICED, "\"\""));
		RequestQueue queue = g.goodsRequestQueue;
		// A queue whose HurlStack rewrites every URL to port 1 makes this form's requests fail.
		g.goodsRequestQueue = Volley.newRequestQueue(g, new HurlStack(url -> "http://127.0.0.1:1/"));
		AppConfig.networkConnected = false;
		delete(g);
		waitUntil(() -> "网络连接不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		AppConfig.networkConnected = true;
		g.sendButton.performClick();
		// A failed connection puts its message in a toast and keeps the form open.
		waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("refused"));
		assertFalse(g.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
		// With the queue restored the send succeeds, and the goods entry is still stored.
		g.goodsRequestQueue = queue;
		g.sendButton.performClick();
		waitUntil(g::isFinishing);
		assertTrue("a failed delete stays armed", goods().containsKey(gid));
	}

	private void delete(NewGoods g) {
		RoboMenu menu = new RoboMenu(g);
		g.onCreateOptionsMenu(menu);
		g.onOptionsItemSelected(menu.getItem(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Builds an edit payload named "Old" with one picture, a.jpg on the image server, plus the
	 * given price fields and video_list value.
	 */
	private static String json(String prices, String videos) {
		return "{\"name\":\"Old\",\"info\":\"i\"," + prices + ",\"img_list\":[{\"src\":\"" + LocalServers.images.url() + "/a.jpg\"}],\"video_list\":" + videos + "}";
	}

	/**
	 * Adds goods through the backend and returns the new gid, so edit and delete tests work on an
	 * entry of their own.
	 */
	private static String gid() throws Exception {
		return post("addGoods", new JSONObject().put("name", "Old")).getJSONObject("result").getString("gid");
	}

	/**
	 * A null gid opens the add form, otherwise the edit form with that payload; either way the
	 * form is built from the intent the bridge started for a result.
	 */
	private NewGoods open(String gid, String json) {
		JsBridge bridge = new JsBridge(page);
		if (gid == null) {
			bridge.addNewGood();
		} else {
			bridge.editNewGood(gid, json);
		}
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(NewGoods.class, intent).setup().get();
	}

	/** Taps a grid cell and returns what that started, or null. */
	private Intent click(AdapterView<?> grid, int position) {
		grid.performItemClick(null, position, position);
		return shadowOf((Activity) grid.getContext()).getNextStartedActivity();
	}

	private Intent popup(NewGoods g, int id) {
		// The popup is the latest one the application shadow saw, and clicking an item must
		// dismiss it.
		PopupWindow popup = shadowOf(g.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(g).getNextStartedActivity();
	}

	/** Answers the picker with these pictures, as files, and waits for their uploads. */
	private void pick(NewGoods g, Intent picker, String... names) throws Exception {
		ArrayList<String> picked = new ArrayList<>();
		for (String name : names) {
			picked.add(file(name).getPath());
		}
		// Counts toasts first: one more per picked name means every upload has reported.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(g).receiveResult(picker, 3005, new Intent().putStringArrayListExtra("output", picked));
		waitUntil(() -> ShadowToast.shownToastCount() == toasts + names.length);
	}

	/** Records into a slot as the recorder answers and waits for the upload; returns the video's URL. */
	private String record(NewGoods g, int slot) throws Exception {
		Intent recorder = click(g.videoGridView, slot);
		assertEquals("com.callevia.app.mymodule.mediarecorder.mediarecorder.MainActivity3", recorder.getComponent().getClassName());
		// Each clip gets its own file named after the slot; metadata and a frame are registered
		// for that path so the form can read the clip and build a thumbnail.
		File video = file("clip" + slot + ".mp4");
		// duration 0 ms, 8 x 8 frames: the thumbnail is the frame at 0
		for (int key : new int[] {9, 18, 19}) {
			ShadowMediaMetadataRetriever.addMetadata(video.getPath(), key, key == 9 ? "0" : "8");
		}
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Result 402 with "videoFilePath" is the recorder's answer; the upload is done once the
		// slot no longer holds a "footer" entry.
		shadowOf(g).receiveResult(recorder, 402, new Intent().putExtra("videoFilePath", video.getPath()));
		waitUntil(() -> !g.videoPaths.get(slot).contains("footer"));
		String url = g.videoAdapter.getVideoNames().get(slot);
		assertTrue(LocalServers.images.file(new URL(url).getPath()).isFile());
		return url;
	}

	private static File file(String name) throws Exception {
		// A new temp directory per file keeps the given name, which the picture checks compare,
		// without clashes between calls.
		File file = new File(Files.createTempDirectory("goods").toFile(), name);
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		return file;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, JSONObject> goods() {
		return (Map<String, JSONObject>) LocalServers.backend.store(PHONE).get("goods");
	}

	private static JSONObject post(String type, JSONObject params) throws Exception {
		// Posts {type, token, params} as JSON to unionPortNew; setDoOutput makes the request a
		// POST, and the reply is parsed as JSON.
		HttpURLConnection c = (HttpURLConnection) new URL(LocalServers.backend.baseUrl() + "/index.php/unionPortNew").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(new JSONObject().put("type", type).put("token", AppConfig.token).put("params", params).toString().getBytes("UTF-8"));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
