/*
 * Worker thread that waits in 50 ms steps until the sender has a service or its offline flag is
 * set, then cancels the notification id only when not offline.
 */
package com.melvirex.notify;

class CancelNotificationThread extends Thread {
	final NotificationSender owner;
	final int notificationId;

	CancelNotificationThread(NotificationSender owner, int notificationId) {
		this.owner = owner;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		while ((owner.service == null) && (!owner.offline)) {
			owner.sleepQuietly(50);
		}

		if (!owner.offline) {
			owner.service.cancelNotification(notificationId);
		}
	}
}
