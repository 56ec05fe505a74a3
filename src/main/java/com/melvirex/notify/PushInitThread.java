/*
 * Background check started by the one-argument PushNotifier constructor: it creates a
 * NotificationFactory delegate only if the device is online when run, otherwise leaving it null so
 * buildNotification returns null.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.NotificationFactory;

class PushInitThread extends Thread {
        final Context context;
        final PushNotifier owner;

        PushInitThread(PushNotifier owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public void run() {
            if (NetworkUtils.isOnline(context)) {
                owner.delegate = new NotificationFactory();
            }
        }
}
