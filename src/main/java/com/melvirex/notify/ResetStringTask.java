/*
 * Runnable queued by PushHelper.resetString; when run, it forwards the stored context and string
 * unchanged to PushServiceBridge.resetString, returning nothing.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class ResetStringTask implements Runnable {
        final Context context;
        final String value;

        ResetStringTask(Context context, String value) {
            this.context = context;
            this.value = value;
        }

        @Override
        public void run() {
            PushServiceBridge.resetString(context, value);
        }
}
