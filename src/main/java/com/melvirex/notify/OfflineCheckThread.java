/*
 * One-shot background check that sets the sender's offline flag from NetworkUtils.isOnline, which
 * releases any threads still waiting for a service.
 */
package com.melvirex.notify;

import android.content.Context;

class OfflineCheckThread extends Thread {
		final NotificationSender owner;
		final Context context;

		OfflineCheckThread(NotificationSender owner, Context context) {
			this.owner = owner;
			this.context = context;
		}

		@Override
		public void run() {
			owner.offline = !NetworkUtils.isOnline(context);
		}
	}
