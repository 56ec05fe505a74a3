/*
 * Runnable queued by PushHelper.restartPush; when run, it passes the stored context to
 * PushServiceBridge.restartPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class RestartPushTask implements Runnable {
        final Context context;

        RestartPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.restartPush(context);
        }
}
