/*
 * Applies one flags mask through the owner's service from its own thread, after waiting for the
 * service; the call is skipped once the owner is offline.
 */
package com.melvirex.notify;

class SetFlagsThread extends Thread {
	final NotificationSender owner;
	final int mask;

	SetFlagsThread(NotificationSender owner, int mask) {
		this.owner = owner;
		this.mask = mask;
	}

	@Override
	public void run() {
		// Polls every 50 ms, with no timeout. The call is dropped if the sender is offline.
		while ((owner.service == null) && (!owner.offline)) {
			owner.sleepQuietly(50);
		}

		if (!owner.offline) {
			owner.service.setFlags(mask);
		}
	}
}
