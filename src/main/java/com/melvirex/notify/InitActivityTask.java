/*
 * Runnable queued by the deprecated PushHelper.initActivity; run hands the stored Activity
 * straight to PushServiceBridge.initActivity.
 */
package com.melvirex.notify;

import android.app.Activity;

import com.melvirex.notify.internal.PushServiceBridge;

final class InitActivityTask implements Runnable {
        final Activity activity;

        InitActivityTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            PushServiceBridge.initActivity(activity);
        }
}
