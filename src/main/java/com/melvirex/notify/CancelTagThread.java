/*
 * Waits on its own thread until the owner's service is set, then cancels the tag there; nothing
 * happens if the owner goes offline first.
 */
package com.melvirex.notify;

class CancelTagThread extends Thread {
	final NotificationSender owner;
	final String tag;

	CancelTagThread(NotificationSender owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void run() {
		// Polls every 50 ms, with no timeout. The call is dropped if the sender is offline.
		while ((owner.service == null) && (!owner.offline)) {
			owner.sleepQuietly(50);
		}

		if (!owner.offline) {
			owner.service.cancelTag(tag);
		}
	}
}
