/*
 * Checks that push calls are forwarded. PushHelper calls and NotificationSender operations should
 * reach a PushService on another thread, and only while a network is active. PushSession should
 * route each ResultListener event through its own callback only. PushService, PushServiceBridge
 * and NotificationFactory record calls as object arrays, and texts turns those into sorted strings
 * so the order of asynchronous calls does not matter.
 */
package com.melvirex.notify;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.brisabex.AppTestBase;
import com.melvirex.notify.internal.NotificationFactory;
import com.melvirex.notify.internal.PushService;
import com.melvirex.notify.internal.PushServiceBridge;
import com.melvirex.notify.remote.PushCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushLibraryTest extends AppTestBase {

	private final Context c = RuntimeEnvironment.getApplication();

	/** A recorded call as text: contexts read "c", services "svc". */
	private static List<String> texts(List<Object[]> calls) {
		// Streams the list under its own lock and then sorts the joined strings, so arrival order
		// from other threads does not affect comparisons.
		synchronized (calls) {
			return calls.stream().map(call -> Arrays.stream(call)
					.map(o -> o instanceof Context ? "c" : o instanceof PushService ? "svc"
							: o instanceof String[] ? Arrays.toString((String[]) o)
							: o instanceof long[] ? Arrays.toString((long[]) o) : String.valueOf(o))
					.collect(Collectors.joining(" "))).sorted().collect(Collectors.toList());
		}
	}

	private void offline() {
		// With a null active network the library is expected to treat the device as offline.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** An online-checked sender without a service yet. */
	private NotificationSender sender() {
		// buildNotification returns null here; only the sender's forwarding is under test.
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

			// Records which thread reads the service; the single read must not happen on the test
			// thread.
			public PushService getService() {
				readers.add(Thread.currentThread());
				return service;
			}
		};
		HashMap<String, Integer> map = new HashMap<>();
		map.put("vip", 1);
		PushHelper.initActivity(a);
		PushHelper.initPush(c);
		PushHelper.setStringList(c, "s", Arrays.asList("a", "b"));
		PushHelper.setCallback(c, sender);
		PushHelper.setMap(c, map);

		List<String> expected = Arrays.asList("initActivity c", "initPush c", "setStringList c s [a, b]",
				"setCallback c svc", "setMap {vip=1}");
		// Waits for at least five calls, then compares sorted texts in which the context reads c
		// and the sender's service reads svc.
		waitUntil(() -> PushServiceBridge.calls.size() >= expected.size());
		assertEquals(expected.stream().sorted().collect(Collectors.toList()), texts(PushServiceBridge.calls));
		assertEquals(1, readers.size());
		assertFalse(readers.contains(Thread.currentThread()));
	}

	@Test
	public void senderAndNotifierWorkOnlyOnline() throws Exception {
		PushService service = new PushService();
		NotificationSender sender = sender();
		sender.sendMessage("hi");
		sender.sendUri(Uri.parse("push://x"));
		sender.vibrate(new long[] {1, 2});
		sender.cancelNotification(7);
		sender.cancelTag("t");
		sender.setPriority(2);
		sender.setFlags(4);
		// The seven calls are made before any service is set; after this pause the service is
		// attached, and all seven must still arrive, so none are lost.
		Thread.sleep(200);
		sender.service = service;
		waitUntil(() -> service.calls.size() >= 7);
		Thread.sleep(200);
		assertEquals(Arrays.asList("cancelNotification 7", "cancelTag t", "sendMessage hi", "sendUri push://x",
				"setFlags 4", "setPriority 2", "vibrate [1, 2]"), texts(service.calls));

		PushNotifier notifier = new PushNotifier(c);
		// The notifier builds through a delegate that appears asynchronously; once it exists, one
		// build makes exactly one factory call.
		waitUntil(() -> notifier.getDelegate() != null);
		NotificationFactory.calls.clear();
		assertNotNull(notifier.buildNotification(c));
		assertEquals(1, NotificationFactory.calls.size());

		NetworkInfo online = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Offline, a new notifier is built and a sender makes three calls; once the sender marks
		// itself offline those calls are dropped, and the count stays at 7 even after a service is
		// attached.
		offline();
		PushNotifier builtOffline = new PushNotifier(c);
		NotificationSender late = sender();
		late.sendMessage("hi");
		late.cancelTag("t");
		late.setFlags(4);
		waitUntil(() -> late.offline);
		late.service = service;
		Thread.sleep(300);
		assertEquals(7, service.calls.size());
		// The earlier notifier now returns null without calling the factory.
		assertNull(notifier.buildNotification(c));
		assertEquals(1, NotificationFactory.calls.size());

		// Once every PushInitThread has ended, restoring the network does not revive the notifier
		// that was built offline.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PushInitThread));
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
		assertNull(builtOffline.buildNotification(c));
	}

	@Test
	public void receiverCallbacksForwardOnlyTheirOwnEvent() throws Exception {
		PushService service = new PushService();
		List<String> heard = new ArrayList<>();
		new PushSession(service, new ResultListener() {
			public void onBind(int errorCode, String tag) {
				heard.add("bind " + errorCode + " " + tag);
			}

			public void onError(int errorCode, String tag) {
				heard.add("error " + errorCode + " " + tag);
			}

			public void onUnbind(int errorCode, String tag) {
				heard.add("unbind " + errorCode + " " + tag);
			}
		});
		new PushSession(service, null);
		// Each recorded call holds callbacks at indexes 1 to 3, and each callback receives all
		// three events. Only the matching one is forwarded, giving bind from 1, error from 2 and
		// unbind from 3, while the session with a null listener adds nothing.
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
