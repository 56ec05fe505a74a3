/*
 * Hands one vibration pattern to the owner's service from its own thread once the service exists,
 * unless the owner is offline.
 */
package com.melvirex.notify;

class VibrateThread extends Thread {
	final NotificationSender owner;
	final long[] pattern;

	VibrateThread(NotificationSender owner, long[] pattern) {
		this.owner = owner;
		// Kept by reference, so changes the caller makes before the run are seen.
		this.pattern = pattern;
	}

	@Override
	public void run() {
		// Polls every 50 ms, with no timeout. The call is dropped if the sender is offline.
		while ((owner.service == null) && (!owner.offline)) {
			owner.sleepQuietly(50);
		}

		if (!owner.offline) {
			owner.service.vibrate(pattern);
		}
	}
}
