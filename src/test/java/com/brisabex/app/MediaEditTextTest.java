/*
 * Tests for the article editor that JsBridge.meMediaEditText opens. Each test logs in as its own
 * phone through NewShopTest.login, calls the bridge from a bare activity and builds the editor
 * from the intent the bridge started for a result. The tests then drive the editor's views and
 * menu. They read the outcome from toasts, dialogs, spans in the content and the articles the
 * backend stores for that phone.
 */
package com.brisabex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaEditTextTest extends AppTestBase {
	static final String PHONE = "13800000002";
	MediaEditTextActivity screen;

	@Before
	public void open() throws Exception {
		AppConfig.networkConnected = true;
		AppConfig.token = NewShopTest.login(PHONE, "654321");
		Activity page = Robolectric.setupActivity(Activity.class);
		new JsBridge(page).meMediaEditText();
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		screen = Robolectric.buildActivity(MediaEditTextActivity.class, intent).setup().get();
	}

	@Test
	public void articleWithPickedTypeIsPosted() throws Exception {
		screen.titleEditText.setText("Title");
		// The type list is fetched when the type view is tapped, so the test waits for mediaList
		// before using the dialog.
		screen.mediaTypeView.performClick();
		waitUntil(() -> screen.mediaList != null);
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("活动", types.getListView().getAdapter().getItem(1));
		// Picking item 1, "活动", stores type "2" in the sent article.
		shadowOf(types).clickOnItem(1);
		assertEquals("活动", screen.mediaTypeView.getText().toString());
		screen.contentEditText.setText("Hello");
		MenuItem send = sendItem();
		screen.onOptionsItemSelected(send);
		// The send item stays disabled while the post is under way; success finishes the editor
		// with result 101.
		assertFalse(send.isEnabled());
		waitUntil(screen::isFinishing);
		assertEquals(101, shadowOf(screen).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<JSONObject> articles = (List<JSONObject>) LocalServers.backend.store(PHONE).get("articles");
		JSONObject article = articles.get(articles.size() - 1);
		assertEquals("Title", article.getString("title"));
		assertEquals("2", article.getString("type"));
		assertTrue(article.getString("content").contains(">Hello</p>"));
	}

	@Test
	public void linkIsInsertedAndEmptyUrlToasts() {
		screen.contentEditText.setText("A");
		screen.contentEditText.setSelection(1);
		// With the cursor after "A", the link text is inserted there and a URLSpan over it keeps
		// the URL.
		link("Site", "http://example.com/");
		Spanned content = screen.contentEditText.getText();
		assertEquals("ASite", content.toString());
		assertEquals("http://example.com/", content.getSpans(0, 5, URLSpan.class)[0].getURL());
		// An empty URL is refused with a toast and leaves the content as it was.
		link("Text", "");
		assertEquals("链接地址不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("ASite", screen.contentEditText.getText().toString());
	}

	@Test
	public void pictureIsUploadedAndShownInline() throws Exception {
		pick(NewShopTest.picture());
		waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		ImageSpan[] images = screen.contentEditText.getText().getSpans(0, 10, ImageSpan.class);
		// The span's source is the uploaded URL, and its path must exist on the image server.
		assertTrue(LocalServers.images.file(new URL(images[0].getSource()).getPath()).exists());
		// A missing file fails to upload and adds no second span.
		pick("/no/such/picture.jpg");
		waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, screen.contentEditText.getText().getSpans(0, 10, ImageSpan.class).length);
	}

	@Test
	public void refusedSendShowsMessageAndItemComesBack() throws Exception {
		// An "expired" token makes the backend refuse the send.
		AppConfig.token = "expired";
		screen.titleEditText.setText("Title");
		// Setting the tag directly picks type "1" without the type dialog.
		screen.mediaTypeView.setTag("1");
		screen.contentEditText.setText("Hello");
		MenuItem send = sendItem();
		screen.onOptionsItemSelected(send);
		// The submit progress dialog shows first; the refusal's dialog replaces it as the latest.
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("用户身份失效！请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the refusal the send item is enabled again and the editor stays open.
		assertTrue(send.isEnabled());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void leavingWithUnsentContentAsksFirst() {
		screen.titleEditText.setText("Title");
		screen.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("文章尚未发布，确定退出吗？", shadowOf(ask).getMessage().toString());
		// The negative button only closes the question; the positive one, on a second back press,
		// finishes the editor.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	private MenuItem sendItem() {
		// Builds a real menu through onCreateOptionsMenu so the send item's enabled state can be
		// read.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return menu.findItem(R.id.media_edit_send);
	}

	private void link(String text, String url) {
		screen.findViewById(R.id.media_edit_link).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.media_edit_text_txt)).setText(text);
		((TextView) dialog.findViewById(R.id.media_edit_text_url)).setText(url);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog's click handler, which is delivered through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(String path) {
		screen.findViewById(R.id.media_edit_picture).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
		// Answers the picture grid as the picker would, with the chosen file's path under
		// "output".
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("output", path));
	}
}
