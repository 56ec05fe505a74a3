/*
 * Runnable queued by the deprecated PushHelper.setStringIntPair; when run, it forwards the stored
 * context, string and both integers to PushServiceBridge.setStringIntPair.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetStringIntPairTask implements Runnable {
        final Context context;
        final String value;
        final int flag1;
        final int flag2;

        SetStringIntPairTask(Context context, String value, int flag1, int flag2) {
            this.context = context;
            this.value = value;
            this.flag1 = flag1;
            this.flag2 = flag2;
        }

        @Override
        public void run() {
            // Order is kept: the string comes first, then flag1 and then flag2, exactly as
            // PushHelper received them.
            PushServiceBridge.setStringIntPair(context, value, flag1, flag2);
        }
}
