/*
 * Runnable queued by PushHelper.setStringInt; when run, it forwards the stored context, string and
 * integer, in that order, to PushServiceBridge.setStringInt.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetStringIntTask implements Runnable {
        final Context context;
        final String value;
        final int flag;

        SetStringIntTask(Context context, String value, int flag) {
            this.context = context;
            this.value = value;
            this.flag = flag;
        }

        @Override
        public void run() {
            PushServiceBridge.setStringInt(context, value, flag);
        }
}
