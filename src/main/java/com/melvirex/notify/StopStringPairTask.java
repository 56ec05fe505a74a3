/*
 * Runnable queued by PushHelper.stopStringPair; when run, it forwards the context and both
 * strings, value1 before value2, to PushServiceBridge.stopStringPair.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class StopStringPairTask implements Runnable {
        final Context context;
        final String value1;
        final String value2;

        StopStringPairTask(Context context, String value1, String value2) {
            this.context = context;
            this.value1 = value1;
            this.value2 = value2;
        }

        @Override
        public void run() {
            PushServiceBridge.stopStringPair(context, value1, value2);
        }
}
