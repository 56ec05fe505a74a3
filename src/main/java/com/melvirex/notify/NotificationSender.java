/*
 * Base for senders whose operations each start a new thread; the worker threads shown here poll
 * until the PushService field is set or the offline flag is raised, then either call the service
 * or give up.
 */
package com.melvirex.notify;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import com.melvirex.notify.internal.PushService;

/**
 * Base for notification builders; settings are passed to the service on
 * background threads once it is available.
 */
public abstract class NotificationSender {
	/**
	 * Set only by OfflineCheckThread from the one-argument constructor, and stays false when a
	 * service is passed in; volatile so the polling threads see the change.
	 */
	volatile boolean offline = false;
	protected volatile PushService service = null;

	public NotificationSender(Context context) {
		super();

		// The check runs off the caller's thread, so offline is still false right after
		// construction, and early workers keep polling until it is set.
		new OfflineCheckThread(this, context).start();
	}

	public NotificationSender(Context context, PushService service) {
		super();

		this.service = service;
	}

	/**
	 * Thread.sleep clears the interrupt flag when it throws InterruptedException, and that
	 * exception is swallowed here, so an interrupt does not end a caller's polling loop.
	 */
	void sleepQuietly(int interval) {
		try {
			Thread.sleep(interval);
		} catch (Exception ex) {
			// Ignore
		}
	}

	public abstract Notification buildNotification(Context context);

	public void sendUri(Uri uri) {
		new SendUriThread(this, uri).start();
	}

	public void sendMessage(String message) {
		new SendMessageThread(this, message).start();
	}

	public void vibrate(long[] pattern) {
		new VibrateThread(this, pattern).start();
	}

	public PushService getService() {
		return service;
	}

	public void cancelNotification(int notificationId) {
		new CancelNotificationThread(this, notificationId).start();
	}

	public void cancelTag(String tag) {
		new CancelTagThread(this, tag).start();
	}

	public void setPriority(int pushMode) {
		new SetPriorityThread(this, pushMode).start();
	}

	public void setFlags(int mask) {
		new SetFlagsThread(this, mask).start();
	}
}
