/*
 * Runnable queued by PushHelper.resetPush; when run, it passes the stored context to
 * PushServiceBridge.resetPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class ResetPushTask implements Runnable {
        final Context context;

        ResetPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.resetPush(context);
        }
}
