/*
 * Runnable queued by PushHelper.stopAllPush; when run, it passes the stored context to
 * PushServiceBridge.stopAllPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class StopAllPushTask implements Runnable {
        final Context context;

        StopAllPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.stopAllPush(context);
        }
}
