/*
 * Walks the start and login flow against the local backend. It covers the AppEnterActivity pager
 * and channel report, the timed splash dialog, password login, the union choose screen with code
 * login, and the register entry. Started activities are taken from the application shadow one at a
 * time, so each next() consumes an intent, and a later assertNull(next()) proves nothing else was
 * started. Static state shared between tests is reset before each test. Preferences written in one
 * step steer the next screen, as a saved token does.
 */
package com.brisabex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brisabex.AppTestBase;
import com.brisabex.stubs.LocalServers;
import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.view.SplashDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTestBase {

	@Before
	public void reset() {
		// Both fields are static and outlive a test; without this reset a union picked in one test
		// would carry into the next.
		_Application.activities.clear();
		WxLoginChooseActivity.selectedPosition = -1;
	}

	private static Intent next() {
		// Takes the oldest started intent off the queue, or returns null when none is queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent waitForStart() {
		// Some starts happen only after asynchronous work, so this peeks without consuming until
		// an intent appears, then takes it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	/**
	 * The intent the home screen sends, used for every AppEnterActivity launch here.
	 */
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void startShowsPagesReportsChannelOnceAndEnters() throws Exception {
		// Channel reports accumulate on the backend across tests, so the check is made as a delta
		// from this count.
		int reported = LocalServers.backend.channelCount("1");
		AppEnterActivity enter = open(AppEnterActivity.class, LAUNCHER);
		ViewPager pager = (ViewPager) enter.findViewById(R.id.appenter_pager);
		RadioGroup tabs = (RadioGroup) enter.findViewById(R.id.appenter_tabs);
		assertEquals(3, pager.getAdapter().getCount());
		// Pager and tabs stay in step both ways: page 2 checks the third tab, and checking the
		// second tab moves the pager to index 1.
		pager.setCurrentItem(2);
		assertEquals(R.id.appenter_tab3, tabs.getCheckedRadioButtonId());
		tabs.check(R.id.appenter_tab2);
		assertEquals(1, pager.getCurrentItem());
		// The channel report is asynchronous; the saved channel preference shows that it has
		// finished.
		waitUntil(() -> "1".equals(PrefUtils.getString(enter, "channel")));
		assertEquals(reported + 1, LocalServers.backend.channelCount("1"));

		// With no token saved, enter leads to LoginActivity.
		enter.findViewById(R.id.appenter_enter).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		PrefUtils.putString(enter, "token", "saved");
		// With a saved token, a second launch enters MainActivity.
		AppEnterActivity again = open(AppEnterActivity.class, LAUNCHER);
		// The pause gives a second channel report, if one were sent, time to reach the backend;
		// the unchanged count then shows the report is sent only once.
		Thread.sleep(300);
		again.findViewById(R.id.appenter_enter).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(reported + 1, LocalServers.backend.channelCount("1"));
	}

	@Test
	public void splashShowsInsideItsWindowOnlyAndOpensItsLink() {
		// A browser is registered for the ad link so the splash click has an activity to resolve.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/ad"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
		long now = System.currentTimeMillis();
		android.content.Context app = RuntimeEnvironment.getApplication();
		PrefUtils.putBoolean(app, "splash", true);
		PrefUtils.putString(app, "url", "http://127.0.0.1/ad");
		// The window starts a minute from now, so the splash must not show yet.
		PrefUtils.putLong(app, "startTime", now + 60000);
		PrefUtils.putLong(app, "endTime", now + 120000);
		open(AppEnterActivity.class, LAUNCHER);
		assertFalse(ShadowDialog.getLatestDialog() instanceof SplashDialog);

		// Moving the start a minute into the past puts now inside the window, so the splash shows
		// on this launch.
		PrefUtils.putLong(app, "startTime", now - 60000);
		open(AppEnterActivity.class, LAUNCHER);
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashDialog && splash.isShowing());
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Clicking the splash content opens the stored link as a view intent.
		assertEquals(Uri.parse("http://127.0.0.1/ad"), next().getData());
		// After three seconds of main-looper time the splash moves on to LoginActivity.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	private LoginActivity login(String phone, String password) {
		// Opens a fresh LoginActivity with no intent, fills both fields and taps login; callers
		// check the outcome.
		LoginActivity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void loginSavesTokenAndOpensMainWithTabUrls() {
		// The backend accepts this pair: MainActivity starts, a token is saved and the pw
		// preference stays empty.
		login("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
		String token = PrefUtils.getString(RuntimeEnvironment.getApplication(), "token");
		assertFalse(token.isEmpty());
		assertEquals("", PrefUtils.getString(RuntimeEnvironment.getApplication(), "pw"));
		// The token is also held in the static field of util AppConfig, a different class from the
		// imported config AppConfig.
		assertEquals(token, com.brisabex.xh.util.AppConfig.token);
		assertEquals(4, MainActivity.tabUrls.size());
		// Four tab URLs are built from the base URL; the fourth carries the token as a query
		// parameter.
		assertEquals(AppConfig.getBaseUrl() + "/index.php/wap/mine?token=" + token, MainActivity.tabUrls.get(3));
	}

	@Test
	public void requestsBuiltAtOnceOnTwoThreadsKeepTheirOwnArguments() throws Exception {
		// One shared service builds requests on two threads, 2000 times each. A unionList whose
		// params are not empty, or a login without exactly four params and its own phone, is
		// recorded, so an empty list shows no request picked up the other's arguments.
		EduServiceImp service = EduServiceImp.getInstanceService();
		List<String> mixed = Collections.synchronizedList(new ArrayList<String>());
		Thread other = new Thread(() -> {
			for (int i = 0; i < 2000; i++) {
				String params = service.unionList().optJSONObject("params").toString();
				if (!params.equals("{}")) {
					mixed.add(params);
				}
			}
		});
		other.start();
		for (int i = 0; i < 2000; i++) {
			// Each phone number ends in the loop index, so a value taken from another request
			// shows up as a mismatch.
			JSONObject params = service.login("1380000" + i, "123456", "1", "device").getJSONObject("params");
			if (params.length() != 4 || !params.getString("phone").equals("1380000" + i)) {
				mixed.add(params.toString());
			}
		}
		other.join();
		assertEquals(Collections.emptyList(), mixed);
	}

	@Test
	public void wrongPairShowsServerMessageAndEmptyFieldSendsNothing() {
		// The server's message is shown as a toast, the screen stays open and no activity starts.
		LoginActivity login = login("13800000001", "000000");
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(next());

		// Reset so the empty-password case can show that no dialog opened; instead an animation is
		// set on the password field.
		ShadowDialog.reset();
		LoginActivity empty = login("13800000001", "");
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(empty.findViewById(R.id.login_password).getAnimation());
	}

	private WxLoginChooseActivity chooseScreen(int button) {
		// Both the union and register buttons lead to WxLoginChooseActivity, which is opened with
		// the intent actually started, so whatever that intent carries reaches the screen.
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(button).performClick();
		Intent intent = waitForStart();
		assertEquals(WxLoginChooseActivity.class.getName(), intent.getComponent().getClassName());
		return open(WxLoginChooseActivity.class, intent);
	}

	@Test
	public void wxUnionLoginFromListToCodeToMain() {
		WxLoginChooseActivity choose = chooseScreen(R.id.login_union);
		// Choosing before picking an item shows a prompt and starts nothing.
		choose.findViewById(R.id.wxlogin_0_choose).performClick();
		assertEquals("请先选择一个联盟", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		GridView grid = (GridView) choose.findViewById(R.id.wxlogin_gridview);
		// The backend lists two unions; picking position 0 and choosing opens the code screen,
		// which names that union.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		choose.findViewById(R.id.wxlogin_0_choose).performClick();

		WxLoginMainActivity code = open(WxLoginMainActivity.class, next());
		String shown = ((TextView) code.findViewById(R.id.wxloginmain_tv0)).getText().toString();
		assertTrue(shown, shown.contains("城东商户联盟") && shown.contains("chengdong_union"));
		// An empty code animates the field and starts nothing; 888888 is accepted and leads to
		// MainActivity with a token saved.
		code.findViewById(R.id.wxlogin_btn_login).performClick();
		assertNotNull(code.findViewById(R.id.wxloginmain_et).getAnimation());
		assertNull(next());
		((EditText) code.findViewById(R.id.wxloginmain_et)).setText("888888");
		code.findViewById(R.id.wxlogin_btn_login).performClick();
		assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
		assertFalse(PrefUtils.getString(code, "token").isEmpty());
	}

	@Test
	public void registerEntryOpensChosenUnionsRegisterPageAndNextVisitStartsUnchosen() {
		WxLoginChooseActivity choose = chooseScreen(R.id.login_register);
		((GridView) choose.findViewById(R.id.wxlogin_gridview)).performItemClick(null, 1, 1);
		// Position 1 chosen in register mode opens the register page in WebViewActivity with
		// unionId=2.
		choose.findViewById(R.id.wxlogin_0_choose).performClick();
		Intent page = next();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AppConfig.getBaseUrl() + "/index.php/wap/register?unionId=2", page.getStringExtra("uri"));

		// A new visit starts with no union selected, so choosing at once shows the prompt again.
		chooseScreen(R.id.login_union).findViewById(R.id.wxlogin_0_choose).performClick();
		assertEquals("请先选择一个联盟", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}
}
