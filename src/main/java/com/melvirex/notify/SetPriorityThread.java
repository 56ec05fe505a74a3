/*
 * Passes one pushMode to the owner's service setPriority from its own thread once the service
 * exists; the call is skipped once the owner is offline.
 */
package com.melvirex.notify;

class SetPriorityThread extends Thread {
	final NotificationSender owner;
	final int pushMode;

	SetPriorityThread(NotificationSender owner, int pushMode) {
		this.owner = owner;
		this.pushMode = pushMode;
	}

	@Override
	public void run() {
		// Polls every 50 ms, with no timeout. The call is dropped if the sender is offline.
		while ((owner.service == null) && (!owner.offline)) {
			owner.sleepQuietly(50);
		}

		if (!owner.offline) {
			owner.service.setPriority(pushMode);
		}
	}
}
