/*
 * Tests the settings screen against local stub servers. It covers saving push switches to the
 * backend, leaving with or without unsaved changes, the message chosen when a save request fails,
 * the about and service links, the version text and the update flow through the DownApk service.
 * login posts straight to the backend stub and puts the returned token into AppConfig.token, which
 * later requests carry. changedSettings toggles two switches and presses back, which raises the
 * save dialog that click then answers. Dialogs and toasts are read from Robolectric's static
 * records, so answers that arrive later are waited for with waitUntil.
 */
package com.brisabex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.service.DownApk;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingUpdateTest extends AppTestBase {

	private static void login() throws Exception {
		URLConnection c = new URL(LocalServers.backend.baseUrl() + "/index.php/unionPortNew").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("{type:login,params:{phone:'13800000001',password:'123456'}}".getBytes());
		// The token is read from the JSON answer; getString throws if the stub sends none.
		AppConfig.token = new JSONObject(new String(c.getInputStream().readAllBytes())).getString("token");
	}

	private static String boxes(SettingActivity a) {
		String s = "";
		// One digit per box in this order, so "1001" means the first and last are checked.
		for (CheckBox box : new CheckBox[] {a.pushBox0, a.pushBox1, a.pushBox2, a.pushBox3}) {
			s += box.isChecked() ? 1 : 0;
		}
		return s;
	}

	private static SettingActivity changedSettings() {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		// From all boxes off, these two clicks give the "1001" that the saving test expects.
		a.findViewById(R.id.setting0).performClick();
		a.findViewById(R.id.setting3).performClick();
		// With changes pending, back raises the save dialog instead of finishing.
		a.onBackPressed();
		return a;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void confirmedPushSettingsReachServerAndStay() throws Exception {
		login();
		SettingActivity a = changedSettings();
		assertEquals(a.getString(R.string.alert_if_save), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		// Saving is asynchronous and the screen finishes only after the server answers, so the
		// test polls.
		waitUntil(a::isFinishing);
		JSONObject push = (JSONObject) LocalServers.backend.store("13800000001").get("push");
		// Joining the server's four values in box order gives the same digits as the checkboxes.
		assertEquals("1001", "" + push.get("microCard") + push.get("microShopOrder") + push.get("microShopStatistics") + push.get("officialNews"));
		// A fresh screen shows the saved state, so the choice persists beyond the screen that made
		// it.
		assertEquals("1001", boxes(Robolectric.setupActivity(SettingActivity.class)));
	}

	@Test
	public void pushLeavingRules() throws Exception {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		a.findViewById(R.id.setting1).performClick();
		// Two clicks on the same switch cancel out, so back finishes at once without a dialog.
		a.findViewById(R.id.setting1).performClick();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		a = changedSettings();
		// The negative answer discards the changes: the screen finishes and a fresh one still
		// shows all off.
		click(AlertDialog.BUTTON_NEGATIVE);
		waitUntil(a::isFinishing);
		assertEquals("0000", boxes(Robolectric.setupActivity(SettingActivity.class)));

		// With an expired token the server refuses the save, the expiry dialog appears and the
		// screen stays open.
		AppConfig.token = "expired";
		a = changedSettings();
		click(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "用户身份失效！请重新登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(a.isFinishing());
	}

	private static String failedPushToast() {
		SettingActivity a = changedSettings();
		click(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertFalse(a.isFinishing());
		String text = ShadowToast.getTextOfLatestToast();
		// Clearing the toast record lets the next call wait for a new toast rather than find this
		// one.
		ShadowToast.reset();
		return text;
	}

	@Test
	public void networkStateChoosesFailedRequestMessage() {
		_Application app = (_Application) RuntimeEnvironment.getApplication();
		_Application.networkReceiver = null;
		// A fresh receiver updates AppConfig.networkConnected on every connectivity broadcast.
		app.registerNetworkReceiver();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		ProxySelector proxies = ProxySelector.getDefault();
		// Sends every proxied connection to local port 9, where the test expects the save request
		// to be refused.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
		try {
			// With no active network the receiver clears the flag, and a failed save shows the
			// check-connection text.
			shadowOf(cm).setActiveNetworkInfo(null);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			waitUntil(() -> !AppConfig.networkConnected);
			assertEquals(app.getString(R.string.check_connection), failedPushToast());
			// Once the network is back, the failed save's toast carries the exception text
			// instead.
			shadowOf(cm).setActiveNetworkInfo(online);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			waitUntil(() -> AppConfig.networkConnected);
			assertTrue(failedPushToast().contains("Connection refused"));
		} finally {
			// The default proxy selector is JVM-wide, so it is restored even if an assertion
			// fails.
			ProxySelector.setDefault(proxies);
		}
	}

	@Test
	public void linksAndVersion() {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("当前版本：2.4.13629", ((TextView) a.findViewById(R.id.setting6_cb_)).getText().toString());
		a.findViewById(R.id.setting4).performClick();
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(LocalServers.backend.baseUrl() + "/index.php/wap/about", about.getStringExtra("uri"));
		a.findViewById(R.id.setting5).performClick();
		assertEquals(LocalServers.backend.baseUrl() + "/index.php/wap/service", shadowOf(a).getNextStartedActivity().getStringExtra("uri"));
	}

	/** A device toast for this app's target SDK, whose view DownApk fills with its progress bar. */
	@Implements(Toast.class)
	public static class LegacyToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Builds the usual shadow toast, then gives it a black LinearLayout with one TextView
			// child for DownApk to add to.
			Toast toast = ShadowToast.makeText(context, text, duration);
			LinearLayout view = new LinearLayout(context);
			view.setBackgroundColor(0xff000000);
			view.addView(new TextView(context));
			toast.setView(view);
			return toast;
		}
	}

	@Test
	@Config(shadows = LegacyToast.class)
	public void newerVersionDownloadsAndInstalls() throws Exception {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		a.findViewById(R.id.setting6).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("1. 修复已知问题\n2. 优化商品发布", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		// The update is confirmed on the main thread but the service start follows the server's
		// answer, so the test polls.
		waitUntil(() -> shadowOf(a).peekNextStartedService() != null);
		Intent start = shadowOf(a).getNextStartedService();
		assertEquals(DownApk.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services by itself, so DownApk is built with the
		// captured intent and started by hand.
		Robolectric.buildService(DownApk.class, start).create().startCommand(0, 1);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose content is the stub's update
		// body.
		assertEquals("update package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	@Config(shadows = LegacyToast.class)
	public void brokenDownloadStopsTheProgressTimerAndClosesTheFile() throws Exception {
		// Port 0 picks a free port; the server listens on loopback only, with a backlog of 2.
		ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			for (int i = 0; i < 2; i++) { // DownApk connects once for the length, once for the body
				try (Socket s = server.accept()) {
					s.getInputStream().read(new byte[4096]);
					// Sends one 4-byte chunk, then after 300 ms a header promising 0x100 = 256
					// bytes of which only 4 arrive before the socket closes, so the body breaks
					// mid-chunk.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes());
					Thread.sleep(300);
					s.getOutputStream().write("100\r\nrest".getBytes());
				} catch (Exception e) {
					return;
				}
			}
		}).start();
		File apk = RuntimeEnvironment.getApplication().getFileStreamPath("me.apk");
		AppConfig.apkDownloadUrl = "http://127.0.0.1:" + server.getLocalPort() + "/me.apk";
		Robolectric.buildService(DownApk.class).create().startCommand(0, 1);
		// The first chunk must reach the file before the break is judged.
		waitUntil(() -> apk.length() > 0);
		// java.util.Timer threads are named Timer-N by default; none may remain once the download
		// has failed.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
		waitUntil(() -> { // no descriptor of this process still points at the file
			// The test reads the Linux /proc file-descriptor table of its own process.
			for (File fd : new File("/proc/self/fd").listFiles()) {
				try {
					if (Files.readSymbolicLink(fd.toPath()).equals(apk.toPath())) {
						return false;
					}
				} catch (IOException closedMeanwhile) {
				}
			}
			return true;
		});
		// Closing the listening socket makes a pending accept throw, which ends the server thread.
		server.close();
	}

	@Test
	public void noNewerVersionToastOnlyWhenAsked() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.brisabex.app").versionCode = 14;
		Robolectric.setupActivity(MainActivity.class);
		// MainActivity runs its own check on start; waiting for the error log file lets that work
		// finish before the settings check begins.
		waitUntil(() -> FileUtil.getPictureFile("error_log.txt").exists());
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		a.findViewById(R.id.setting6).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		// Exactly one toast, from the settings click, so the startup check shows none.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
	}
}
