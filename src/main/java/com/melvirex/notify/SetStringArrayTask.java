/*
 * Runnable queued by the deprecated PushHelper.setStringArray; when run, it forwards the context
 * and the array, held by reference, to PushServiceBridge.setStringArray.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetStringArrayTask implements Runnable {
        final Context context;
        final String[] array;

        SetStringArrayTask(Context context, String[] array) {
            this.context = context;
            this.array = array;
        }

        @Override
        public void run() {
            PushServiceBridge.setStringArray(context, array);
        }
}
