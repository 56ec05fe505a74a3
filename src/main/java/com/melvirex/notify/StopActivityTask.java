/*
 * Runnable queued by the deprecated PushHelper.stopActivity; run hands the stored Activity to
 * PushServiceBridge.stopActivity.
 */
package com.melvirex.notify;

import android.app.Activity;

import com.melvirex.notify.internal.PushServiceBridge;

final class StopActivityTask implements Runnable {
        final Activity activity;

        StopActivityTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            PushServiceBridge.stopActivity(activity);
        }
}
