/*
 * Exercises app-level helpers under Robolectric against the local servers in LocalServers. The
 * areas covered are page sharing through JsBridge into ShareHelper's controller, crash and error
 * reports that are mailed before an exit is attempted, image upload and download through
 * ImageUploader, and dialog, notification, checkable-view, span and grid helpers. Each test drives
 * real app code and then inspects shared state: the static controller, the mail outbox file and
 * picture files. Because the outbox persists across tests, its checks read only what was added
 * after a saved offset.
 */
package com.brisabex.app;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.StateSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.util.FileUtil;
import com.brisabex.xh.util.ImageUploader;
import com.brisabex.xh.view.CheckableImageView;
import com.brisabex.xh.view.CheckableRelativeLayout;
import com.brisabex.xh.view.MyGridView;
import com.brisabex.xh.view.NotificationHelper;
import com.brisabex.xh.view.UserInfoDialog;
import com.brisabex.xh.wxapi.ShareHelper;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareCrashHelpersTest extends AppTestBase {

	@Test
	public void pageShareBuildsContentAndBoard() {
		// The activity is built with a uri extra and fully set up, so JsBridge has a running
		// WebViewActivity to share from.
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("uri", "http://x/")).setup().get();
		new JsBridge(a).wxShareToFriend("http://x/goods", "T", "D");
		UMSocialService c = ShareHelper.controller;
		// The plain share text is the description, one space, then the link; the title T does not
		// appear in it.
		assertEquals("D http://x/goods", c.text);
		assertEquals(R.drawable.icon, ((UMImage) c.media.get(UMImage.class)).resId);
		CircleShareContent circle = (CircleShareContent) c.media.get(CircleShareContent.class);
		assertEquals("T D http://x/goods", circle.title + " " + circle.text + " " + circle.targetUrl);
		// The board is compared as an ordered list, so adding or reordering platforms in
		// ShareHelper fails this line.
		assertEquals(Arrays.asList(g.WEIXIN, g.WEIXIN_CIRCLE, g.SINA), c.boardPlatforms);

		// The first registered listener is driven with three codes: 200 gives the success toast,
		// 40000 adds no toast (the count stays at one), and 500 gives a failure toast that carries
		// the code.
		SocializeListeners.SnsPostListener result = c.listeners.get(0);
		result.a(g.WEIXIN_CIRCLE, 200, null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		result.a(g.WEIXIN_CIRCLE, 40000, null);
		assertEquals(1, ShadowToast.shownToastCount());
		result.a(g.WEIXIN_CIRCLE, 500, null);
		assertEquals("分享失败 : error code : 500", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void crashAndErrorReportsReachMailThenExit() throws Exception {
		_Application app = (_Application) RuntimeEnvironment.getApplication();
		// Outbox size before this test; it is used as an offset so only mail written by this test
		// is read later.
		long sent = LocalServers.mail.outbox().length();
		List<Integer> exits = Collections.synchronizedList(new ArrayList<Integer>());
		// The manager records each exit status and throws instead of letting the JVM stop, so the
		// test keeps running after the app exits. The empty checkPermission leaves every other
		// operation allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				// The blocked exit ends the pool thread quietly, not through the app's handler again.
				Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
				});
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The uncaught exception on a plain thread is expected to reach the app's handler,
			// which mails a crash report and then calls exit.
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("worker failed");
			});
			worker.start();
			worker.join();
			// The exit is recorded on another thread, so joining the worker is not enough; the
			// test polls until the status arrives.
			waitUntil(() -> exits.size() == 1);
			app.sendErrorReport(new IllegalArgumentException("bad input"));
			waitUntil(() -> exits.size() == 2);
		} finally {
			// Cleared in finally so a failed wait cannot leave exits blocked for later tests.
			System.setSecurityManager(null);
		}
		// Each path exits exactly once, both with status 0.
		assertEquals(Arrays.asList(0, 0), exits);
		String mail = new String(Files.readAllBytes(LocalServers.mail.outbox().toPath()), "UTF-8").substring((int) sent);
		// The error report is found by its version header; everything before it is the crash mail,
		// which instead starts with a map of device fields.
		int second = mail.indexOf("sendMail: [app-versionCode:");
		String crash = mail.substring(0, second);
		assertTrue(crash.startsWith("sendMail: [{") && crash.contains("deviceName="));
		assertTrue(crash.contains("MODEL:") && crash.contains("IllegalStateException: worker failed\n\tat "));
		String error = mail.substring(second);
		assertTrue(error.contains("MODEL:") && error.contains("IllegalArgumentException: bad input\n\tat "));
		// sendErrorReport also writes to error_log.txt in the picture directory, ending with the
		// exception message.
		assertTrue(new String(Files.readAllBytes(FileUtil.getPictureFile("error_log.txt").toPath())).endsWith("bad input"));
	}

	@Test
	public void imagesUploadCacheAndLoad() throws Exception {
		File photo = FileUtil.getPictureFile("shot.jpg");
		Files.write(photo.toPath(), "jpeg".getBytes());
		// Uploading sends the bytes to the image server, removes the original file and leaves
		// exactly one file under photos/photo.
		String url = ImageUploader.uploadImage(photo.getAbsolutePath(), RuntimeEnvironment.getApplication());
		assertEquals("jpeg", new String(Files.readAllBytes(LocalServers.images.file(photo.getAbsolutePath()).toPath())));
		assertFalse(photo.exists());
		assertEquals(1, FileUtil.getPictureFile("photos/photo").list().length);

		List<Object> loaded = new ArrayList<Object>();
		// loadImage returns a path at once and signals completion through the callback, so the
		// file is read only after the callback has fired.
		String path = ImageUploader.loadImage(url, RuntimeEnvironment.getApplication(), new b.a.a.f.a_2() {
			@Override
			public void a(Object file) {
				loaded.add(file);
			}
		});
		waitUntil(() -> loaded.size() == 1);
		assertEquals("jpeg", new String(Files.readAllBytes(new File(path).toPath())));
	}

	@Test
	public void dialogAndViewHelpers() {
		Application app = RuntimeEnvironment.getApplication();
		List<View> clicked = new ArrayList<View>();
		Bundle bundle = new Bundle();
		// With a message and button set, the title is 修改 followed by the message, and the
		// update-info row is hidden.
		bundle.putString("message", "店名");
		bundle.putBoolean("button", true);
		UserInfoDialog d = new UserInfoDialog(app, 0, clicked::add, bundle);
		assertEquals("修改店名", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.user_update_info).getVisibility());
		d.findViewById(R.id.user_info_gallery).performClick();
		// The same bundle is reused with button false and an edit value, which hides the head row
		// and prefills the input.
		bundle.putBoolean("button", false);
		bundle.putString("edit", "老店");
		d = new UserInfoDialog(app, 0, clicked::add, bundle);
		assertEquals(View.GONE, d.findViewById(R.id.user_update_head).getVisibility());
		assertEquals("老店", ((TextView) d.findViewById(R.id.user_input)).getText().toString());
		d.findViewById(R.id.user_update_confirm).performClick();
		// One click came from the gallery row of the first dialog and one from confirm in the
		// second, both sent to the same listener.
		assertEquals(2, clicked.size());

		// Two calls with different numbers leave a single entry, so the second replaces the first;
		// cancelNotification then removes it.
		NotificationHelper.showNotification(app, "新消息", 1);
		NotificationHelper.showNotification(app, "新消息", 2);
		ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
		assertEquals(1, notices.size());
		NotificationHelper.cancelNotification(app);
		assertEquals(0, notices.size());
		CheckableImageView image = new CheckableImageView(app);
		CheckableRelativeLayout row = new CheckableRelativeLayout(app);
		image.toggle();
		row.setChecked(true);
		// Both toggle and setChecked must put state_checked into the drawable state, which is what
		// selectors read.
		assertTrue(StateSet.stateSetMatches(new int[] {android.R.attr.state_checked}, image.getDrawableState()));
		assertTrue(row.isChecked() && StateSet.stateSetMatches(new int[] {android.R.attr.state_checked}, row.getDrawableState()));
		// bold("ab", "cd") yields four characters with a StyleSpan that ends at 4, the end of the
		// joined text.
		Spanned bold = (Spanned) WxLoginMainActivity.bold("ab", "cd");
		assertEquals(4, bold.getSpanEnd(bold.getSpans(0, 4, StyleSpan.class)[0]));

		MyGridView grid = new MyGridView(app);
		grid.setNumColumns(3);
		// "123456789".split("") gives nine one-digit items, so three columns make three rows.
		grid.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, "123456789".split("")));
		// Width is exact and height unspecified, so MyGridView is expected to measure all three
		// rows, three times the first child's height, as the last assertion checks.
		grid.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		grid.layout(0, 0, 600, grid.getMeasuredHeight());
		assertEquals(9, grid.getChildCount());
		assertEquals(3 * grid.getChildAt(0).getMeasuredHeight(), grid.getMeasuredHeight());
	}
}
