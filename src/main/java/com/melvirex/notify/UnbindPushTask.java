/*
 * Runnable queued by the deprecated PushHelper.unbindPush; when run, it passes the stored context
 * to PushServiceBridge.unbindPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class UnbindPushTask implements Runnable {
        final Context context;

        UnbindPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.unbindPush(context);
        }
}
