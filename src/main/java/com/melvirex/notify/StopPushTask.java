/*
 * Runnable queued by PushHelper.stopPush; when run, it passes the stored context to
 * PushServiceBridge.stopPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class StopPushTask implements Runnable {
        final Context context;

        StopPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.stopPush(context);
        }
}
