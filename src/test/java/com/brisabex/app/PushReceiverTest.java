/*
 * Checks the push receiver by sending the broadcasts the push SDK sends through the application,
 * so the receiver declared in the manifest handles them. After each delivery it reads what the
 * receiver left behind: default preferences, posted notifications, in-app dopush broadcasts,
 * started activities and the static click log. topScreen fakes the activity manager's task list so
 * the receiver sees the app either in front or not running, and it must be set before the message
 * it should affect. Every delivery idles the main looper so the receiver's posted work has run
 * before the assertions.
 */
package com.brisabex.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.util.ApiKeyStore;
import com.brisabex.xh.view.SplashDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default shared preferences are where the receiver stores ids, the bound flag and the
	 * splash data read below.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** Sends the broadcast the push SDK sends; the manifest's receiver gets it. */
	private void deliver(Intent intent) {
		app.sendBroadcast(intent);
		// Draining the looper runs onReceive and whatever it posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void message(String json) {
		deliver(new Intent("com.b.b.action.MESSAGE").putExtra("message", json).putExtra("customContent", ""));
	}

	/** The app's task with this top screen, or no task of the app at all (null). */
	private void topScreen(Class<?> screen) {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		// With null the list stays empty, so the app counts as not running.
		if (screen != null) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(app, screen);
			tasks.add(task);
		}
		// setTasks replaces any earlier list, so each call fully defines what the receiver sees.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private long pushBroadcasts() {
		// Counts every dopush broadcast sent so far in the test, so the count only grows from one
		// message to the next.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.brisabex.xh.dopush".equals(i.getAction())).count();
	}

	@Test
	public void bindResultSavesIdsAndOnlySuccessMarksBound() {
		// A non-zero error code still stores both ids but leaves pushBound false; only error code
		// 0 sets it.
		deliver(new Intent("com.b.b.action.BIND").putExtra("errorCode", 30607).putExtra("userId", "u1")
				.putExtra("channelId", "c1"));
		assertEquals("u1", prefs.getString("userId", null));
		assertEquals("c1", prefs.getString("channelId", null));
		assertFalse(prefs.getBoolean("pushBound", false));

		// A later bind overwrites both ids as well as setting the bound flag.
		deliver(new Intent("com.b.b.action.BIND").putExtra("errorCode", 0).putExtra("userId", "u2")
				.putExtra("channelId", "c2"));
		assertEquals("u2", prefs.getString("userId", null));
		assertEquals("c2", prefs.getString("channelId", null));
		assertTrue(prefs.getBoolean("pushBound", false));
	}

	@Test
	public void bannerMessageSavesSplashThatNextStartShows() throws Exception {
		topScreen(null);
		// The stub image server serves this file, so the message's imgUrl below downloads a real
		// 48x80 PNG.
		File image = LocalServers.images.file("banner/splash.png");
		image.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", image);
		// The message carries seconds since the epoch; the receiver stores milliseconds, hence the
		// times 1000 below.
		long now = System.currentTimeMillis() / 1000;
		// The window opened a minute ago and closes in an hour, so the splash is current when the
		// launcher starts.
		message("{\"imgUrl\":\"" + LocalServers.images.url() + "/banner/splash.png\",\"url\":\"http://127.0.0.1/promo\","
				+ "\"startTime\":\"" + (now - 60) + "\",\"endTime\":\"" + (now + 3600) + "\"}");

		// The splash flag is set only after the image is saved, so the test polls for it.
		waitUntil(() -> prefs.getBoolean("splash", false));
		// The imgUrl preference holds the local file the image was saved to, not the remote URL.
		assertTrue(new File(prefs.getString("imgUrl", "")).isFile());
		assertEquals("http://127.0.0.1/promo", prefs.getString("url", null));
		assertEquals((now - 60) * 1000, prefs.getLong("startTime", 0));
		assertEquals((now + 3600) * 1000, prefs.getLong("endTime", 0));

		// Starting as the launcher icon would makes AppEnterActivity show the saved splash.
		Robolectric.buildActivity(AppEnterActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void typedMessageFollowsPushSettingsAndForeground() {
		// With the master switch on but settingCb0 off, a type 1 message is dropped entirely.
		prefs.edit().putBoolean("settingCbPush", true).putBoolean("settingCb0", false).commit();
		topScreen(null);
		message("{\"type\":\"1\",\"title\":\"Order 1\"}");
		assertTrue(notifications().isEmpty());
		assertEquals(0, pushBroadcasts());

		prefs.edit().putBoolean("settingCb0", true).commit();
		message("{\"type\":\"1\",\"title\":\"Order 1\"}");
		// Once settingCb0 is on and the app is not running, the message becomes a notification
		// whose tap opens AppEnterActivity.
		assertEquals(1, notifications().size());
		Notification note = notifications().get(0);
		assertEquals("Order 1", note.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(AppEnterActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(0, pushBroadcasts());

		// With MainActivity on top the message goes out as an in-app dopush broadcast instead, and
		// no second notification is posted.
		topScreen(MainActivity.class);
		message("{\"type\":\"1\",\"title\":\"Order 2\"}");
		assertEquals(1, pushBroadcasts());
		assertEquals("Order 1", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void notificationClickIsLoggedAndOpensMainOrMessagePage() {
		// The log is static, so it is emptied to count only this test's clicks.
		ApiKeyStore.pushLog = "";
		topScreen(null);
		deliver(new Intent("com.b.b.action.NOTIFICATION_CLICK").putExtra("title", "T").putExtra("description", "D"));
		// Each entry starts with three two-digit fields and a colon, then includes the title; the
		// log is the failure message so a mismatch shows it.
		assertTrue(ApiKeyStore.pushLog, ApiKeyStore.pushLog.matches("\\d\\d-\\d\\d-\\d\\d: .*title=\"T\".*"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// With no task of the app, a click opens MainActivity with the flag extra set.
		assertTrue(started.getBooleanExtra("flag", false));

		topScreen(MainActivity.class);
		deliver(new Intent("com.b.b.action.NOTIFICATION_CLICK").putExtra("title", "T2"));
		// Each click appends one line, so two clicks make two lines.
		assertEquals(2, ApiKeyStore.pushLog.split("\n").length);
		// With the app in front, the click opens the message page instead.
		assertEquals(WebViewActivityMsg.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
