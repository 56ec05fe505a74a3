/*
 * Runnable queued by PushHelper.startPush; when run, it passes the stored context to
 * PushServiceBridge.startPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class StartPushTask implements Runnable {
        final Context context;

        StartPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.startPush(context);
        }
}
