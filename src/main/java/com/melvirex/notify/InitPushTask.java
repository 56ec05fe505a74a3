/*
 * Runnable that PushHelper.initPush hands to NetworkUtils.execute; when run, it passes the stored
 * context to PushServiceBridge.initPush.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class InitPushTask implements Runnable {
        final Context context;

        InitPushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PushServiceBridge.initPush(context);
        }
}
