/*
 * Runnable queued by PushHelper.setIntAndString; when run, it forwards the stored context, number
 * and string, in that order, to PushServiceBridge.setIntAndString without checking them.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetIntAndStringTask implements Runnable {
        final Context context;
        final int number;
        final String value;

        SetIntAndStringTask(Context context, int number, String value) {
            this.context = context;
            this.number = number;
            this.value = value;
        }

        @Override
        public void run() {
            PushServiceBridge.setIntAndString(context, number, value);
        }
}
