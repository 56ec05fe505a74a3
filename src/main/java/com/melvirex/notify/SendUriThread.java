/*
 * Sends one Uri through the owner's service from its own thread once the service exists; the call
 * is skipped entirely once the owner is offline.
 */
package com.melvirex.notify;

import android.net.Uri;

class SendUriThread extends Thread {
	final NotificationSender owner;
	final Uri uri;

	SendUriThread(NotificationSender owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public void run() {
		// Polls every 50 ms, with no timeout. The call is dropped if the sender is offline.
		while ((owner.service == null) && (!owner.offline)) {
			owner.sleepQuietly(50);
		}

		if (!owner.offline) {
			owner.service.sendUri(uri);
		}
	}
}
