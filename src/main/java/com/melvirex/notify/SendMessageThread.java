/*
 * Worker thread that polls every 50 ms until the sender has a service or its offline flag is set,
 * then sends the message only when not offline.
 */
package com.melvirex.notify;

class SendMessageThread extends Thread {
		final NotificationSender owner;
		final String message;

		SendMessageThread(NotificationSender owner, String message) {
			this.owner = owner;
			this.message = message;
		}

		@Override
		public void run() {
			while ((owner.service == null) && (!owner.offline)) {
				owner.sleepQuietly(50);
			}

			if (!owner.offline) {
				owner.service.sendMessage(message);
			}
		}
	}
