/*
 * Runnable queued by the deprecated PushHelper.pauseString; its run method forwards the stored
 * context and topic unchanged to PushServiceBridge.pauseString, with no checks or result.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class PauseStringTask implements Runnable {
        final Context context;
        final String topic;

        PauseStringTask(Context context, String topic) {
            this.context = context;
            this.topic = topic;
        }

        @Override
        public void run() {
            PushServiceBridge.pauseString(context, topic);
        }
}
