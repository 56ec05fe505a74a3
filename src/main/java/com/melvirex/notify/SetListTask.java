/*
 * Runnable queued by PushHelper.setList; when run, it forwards the stored context and the list,
 * held by reference, to PushServiceBridge.setList.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

import java.util.List;

final class SetListTask implements Runnable {
        final Context context;
        final List list;

        SetListTask(Context context, List list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public void run() {
            PushServiceBridge.setList(context, list);
        }
}
