/*
 * Runnable queued by PushHelper.setCallback; run reads the sender's current service through
 * getService() and passes it to PushServiceBridge.setCallback.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetCallbackTask implements Runnable {
        final Context context;
        final NotificationSender callback;

        SetCallbackTask(Context context, NotificationSender callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A service not yet assigned is passed on as null, and a null callback throws
            // NullPointerException here.
            PushServiceBridge.setCallback(context, callback.getService());
        }
}
