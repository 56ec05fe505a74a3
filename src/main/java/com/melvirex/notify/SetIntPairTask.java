/*
 * Runnable queued by the deprecated PushHelper.setIntPair; when run, it forwards the context and
 * both flags, keeping flag1 before flag2, to PushServiceBridge.setIntPair.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetIntPairTask implements Runnable {
        final Context context;
        final int flag1;
        final int flag2;

        SetIntPairTask(Context context, int flag1, int flag2) {
            this.context = context;
            this.flag1 = flag1;
            this.flag2 = flag2;
        }

        @Override
        public void run() {
            PushServiceBridge.setIntPair(context, flag1, flag2);
        }
}
