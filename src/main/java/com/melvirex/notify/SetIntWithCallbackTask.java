/*
 * Runnable queued by PushHelper.setIntWithCallback; when run, it passes the context, the number
 * and the sender's service to PushServiceBridge.setIntWithCallback.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetIntWithCallbackTask implements Runnable {
        final Context context;
        final int number;
        final NotificationSender callback;

        SetIntWithCallbackTask(Context context, int number, NotificationSender callback) {
            this.context = context;
            this.number = number;
            this.callback = callback;
        }

        @Override
        public void run() {
            // getService() is read at run time, so a service still unset gives null; a null
            // callback throws NullPointerException.
            PushServiceBridge.setIntWithCallback(context, number, callback.getService());
        }
}
