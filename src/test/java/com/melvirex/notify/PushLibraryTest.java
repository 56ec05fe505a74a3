package com.melvirex.notify;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.brisabex.AppTestBase;
import com.melvirex.notify.internal.NotificationFactory;
import com.melvirex.notify.internal.PushService;
import com.melvirex.notify.internal.PushServiceBridge;
import com.melvirex.notify.remote.PushCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushLibraryTest extends AppTestBase {

	private final Context c = RuntimeEnvironment.getApplication();

	/** A recorded call as text: contexts read "c", services "svc". */
	private static List<String> texts(List<Object[]> calls) {
		synchronized (calls) {
			return calls.stream().map(call -> Arrays.stream(call)
					.map(o -> o instanceof Context ? "c" : o instanceof PushService ? "svc"
							: o instanceof String[] ? Arrays.toString((String[]) o)
							: o instanceof long[] ? Arrays.toString((long[]) o) : String.valueOf(o))
					.collect(Collectors.joining(" "))).sorted().collect(Collectors.toList());
		}
	}

	private void offline() {
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** An online-checked sender without a service yet. */
	private NotificationSender sender() {
		return new NotificationSender(c) {
			public Notification buildNotification(Context context) {
				return null;
			}
		};
	}

	@Test
	public void pushHelperCallsReachTheServiceOffTheCallersThread() {
		PushServiceBridge.calls.clear();
		Activity a = Robolectric.buildActivity(Activity.class).get();
		List<Thread> readers = Collections.synchronizedList(new ArrayList<Thread>());
		NotificationSender sender = new NotificationSender(c, new PushService()) {
			public Notification buildNotification(Context context) {
				return null;
			}

			public PushService getService() {
				readers.add(Thread.currentThread());
				return service;
			}
		};
		List<String> list = Arrays.asList("a", "b");
		HashMap<String, Integer> map = new HashMap<>();
		map.put("vip", 1);
		PushHelper.initActivity(a); PushHelper.initPush(c); PushHelper.setIntFlag(c, 1); PushHelper.setIntPair(c, 1, 2);
		PushHelper.setIntQuad(c, 1, 2, 3, 4); PushHelper.setIntWithCallback(c, 5, sender); PushHelper.setIntAndString(c, 6, "s");
		PushHelper.setCallback(c, sender); PushHelper.setString(c, "s"); PushHelper.setStringInt(c, "s", 7);
		PushHelper.setStringIntPair(c, "s", 8, 9); PushHelper.setStringPair(c, "s", "t"); PushHelper.setStringQuad(c, "s", "t", "u", "v");
		PushHelper.setStringList(c, "s", list); PushHelper.setMap(c, map); PushHelper.setList(c, list);
		PushHelper.setStringArray(c, new String[] {"x", "y"}); PushHelper.stopActivity(a); PushHelper.stopCallback(c, sender);
		PushHelper.stopString(c, "s"); PushHelper.stopStringPair(c, "s", "t"); PushHelper.stopStringList(c, "s", list);
		PushHelper.stopList(c, list); PushHelper.removeString(c, "s"); PushHelper.removeStringList(c, "s", list);
		PushHelper.resumeString(c, "s"); PushHelper.resumeStringList(c, "s", list); PushHelper.pauseString(c, "s");
		PushHelper.restartString(c, "s"); PushHelper.unbindPush(c); PushHelper.unbindString(c, "s"); PushHelper.bindString(c, "s");
		PushHelper.resetPush(c); PushHelper.resetString(c, "s"); PushHelper.startString(c, "s");
		PushHelper.stopAllString(c, "s"); PushHelper.clearString(c, "s"); PushHelper.unbindTag(c, "vip");

		List<String> expected = Arrays.asList("initActivity c", "initPush c", "setIntFlag c 1", "setIntPair c 1 2",
				"setIntQuad c 1 2 3 4", "setIntWithCallback c 5 svc", "setIntAndString c 6 s", "setCallback c svc",
				"setString c s", "setStringInt c s 7", "setStringIntPair c s 8 9", "setStringPair c s t",
				"setStringQuad c s t u v", "setStringList c s [a, b]", "setMap {vip=1}", "setList c [a, b]",
				"setStringArray c [x, y]", "stopActivity c", "stopCallback c svc", "stopString c s", "stopStringPair c s t",
				"stopStringList c s [a, b]", "stopList c [a, b]", "removeString c s", "removeStringList c s [a, b]",
				"resumeString c s", "resumeStringList c s [a, b]", "pauseString c s", "restartString c s", "unbindPush c",
				"unbindString c s", "bindString c s", "resetPush c", "resetString c s", "startString c s",
				"stopAllString c s", "clearString c s", "unbindTag c vip");
		waitUntil(() -> PushServiceBridge.calls.size() >= expected.size());
		assertEquals(expected.stream().sorted().collect(Collectors.toList()), texts(PushServiceBridge.calls));
		assertEquals(3, readers.size());
		assertFalse(readers.contains(Thread.currentThread()));
	}

	private void switchPush(Consumer<Context> call, boolean on) {
		PushServiceBridge.calls.clear();
		call.accept(c);
		waitUntil(() -> !PushServiceBridge.calls.isEmpty());
		assertEquals(on, PushHelper.isPushEnabled(c));
		assertEquals(on, PushHelper.isConnected(c));
	}

	@Test
	public void pushStateAndTagsAreReadBackFromTheService() {
		assertTrue(PushHelper.isPushEnabled(c));
		assertFalse(PushHelper.isConnected(c));
		assertFalse(PushHelper.isConnected(null));
		switchPush(PushHelper::stopPush, false);
		switchPush(PushHelper::startPush, true);
		switchPush(PushHelper::pausePush, false);
		switchPush(PushHelper::resumePush, true);
		switchPush(PushHelper::stopAllPush, false);
		switchPush(PushHelper::restartPush, true);

		HashMap<String, Integer> tags = new HashMap<>();
		tags.put("vip", 1);
		tags.put("news", 2);
		switchPush(context -> PushHelper.setMap(context, tags), true);
		assertEquals(tags, PushHelper.getTagMap(c));
		switchPush(context -> PushHelper.unbindTag(context, "vip"), true);
		assertEquals(Collections.singletonMap("news", 2), PushHelper.getTagMap(c));
	}

	@Test
	public void senderAndNotifierWorkOnlyOnline() throws Exception {
		PushService service = new PushService();
		NotificationSender sender = sender();
		sender.sendMessage("hi"); sender.sendUri(Uri.parse("push://x")); sender.vibrate(new long[] {1, 2});
		sender.cancelNotification(7); sender.cancelTag("t"); sender.setPriority(2); sender.setFlags(4);
		Thread.sleep(200);
		sender.service = service;
		waitUntil(() -> service.calls.size() >= 7);
		Thread.sleep(200);
		assertEquals(Arrays.asList("cancelNotification 7", "cancelTag t", "sendMessage hi", "sendUri push://x",
				"setFlags 4", "setPriority 2", "vibrate [1, 2]"), texts(service.calls));

		PushNotifier notifier = new PushNotifier(c);
		waitUntil(() -> notifier.getDelegate() != null);
		NotificationFactory.calls.clear();
		assertNotNull(notifier.buildNotification(c));
		assertEquals(1, NotificationFactory.calls.size());

		offline();
		NotificationSender late = sender();
		late.sendMessage("hi"); late.cancelTag("t"); late.setFlags(4);
		waitUntil(() -> late.offline);
		late.service = service;
		Thread.sleep(300);
		assertEquals(7, service.calls.size());
		assertNull(notifier.buildNotification(c));
		assertEquals(1, NotificationFactory.calls.size());
	}

	@Test
	public void receiverCallbacksForwardOnlyTheirOwnEvent() throws Exception {
		PushService service = new PushService();
		List<String> heard = new ArrayList<>();
		new PushSession(service, new ResultListener() {
			public void onBind(int errorCode, String tag) { heard.add("bind " + errorCode + " " + tag); }
			public void onError(int errorCode, String tag) { heard.add("error " + errorCode + " " + tag); }
			public void onUnbind(int errorCode, String tag) { heard.add("unbind " + errorCode + " " + tag); }
		});
		new PushSession(service, null);
		for (Object[] call : service.calls) {
			for (int k = 1; k <= 3; k++) {
				PushCallback callback = (PushCallback) call[k];
				callback.onBind(k, "b");
				callback.onError(k, "e");
				callback.onUnbind(k, "u");
			}
		}
		assertEquals(Arrays.asList("bind 1 b", "error 2 e", "unbind 3 u"), heard);
	}
}
