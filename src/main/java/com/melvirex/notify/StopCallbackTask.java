/*
 * Runnable queued by PushHelper.stopCallback; run reads the sender's service with getService() at
 * that moment and passes it to PushServiceBridge.stopCallback.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class StopCallbackTask implements Runnable {
        final Context context;
        final NotificationSender callback;

        StopCallbackTask(Context context, NotificationSender callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            PushServiceBridge.stopCallback(context, callback.getService());
        }
}
