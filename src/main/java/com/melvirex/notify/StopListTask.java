/*
 * Runnable queued by PushHelper.stopList; when run, it forwards the stored context and the list,
 * held by reference, to PushServiceBridge.stopList.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

import java.util.List;

final class StopListTask implements Runnable {
        final Context context;
        final List list;

        StopListTask(Context context, List list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public void run() {
            PushServiceBridge.stopList(context, list);
        }
}
