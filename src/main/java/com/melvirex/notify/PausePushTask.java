/*
 * Runnable queued by the deprecated PushHelper.pausePush; when run, it passes the stored context
 * to PushServiceBridge.pausePush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class PausePushTask implements Runnable {
        final Context context;

        PausePushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.pausePush(context);
        }
}
