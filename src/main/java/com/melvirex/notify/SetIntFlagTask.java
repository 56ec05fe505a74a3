/*
 * Runnable queued by the deprecated PushHelper.setIntFlag; when run, it passes the stored context
 * and flag to PushServiceBridge.setIntFlag.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetIntFlagTask implements Runnable {
        final Context context;
        final int flag;

        SetIntFlagTask(Context context, int flag) {
            this.context = context;
            this.flag = flag;
        }

        @Override
        public void run() {
            PushServiceBridge.setIntFlag(context, flag);
        }
}
