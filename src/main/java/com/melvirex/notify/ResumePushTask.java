/*
 * Runnable queued by the deprecated PushHelper.resumePush; run passes the stored context to
 * PushServiceBridge.resumePush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class ResumePushTask implements Runnable {
        final Context context;

        ResumePushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.resumePush(context);
        }
}
