/*
 * Runnable queued by the deprecated PushHelper.clearString; its run method forwards the stored
 * context and topic unchanged to PushServiceBridge.clearString, with no checks and no result.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class ClearStringTask implements Runnable {
        final Context context;
        final String topic;

        ClearStringTask(Context context, String topic) {
            this.context = context;
            this.topic = topic;
        }

        @Override
        public void run() {
            PushServiceBridge.clearString(context, topic);
        }
}
