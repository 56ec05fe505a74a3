/*
 * Runnable queued by PushHelper.unbindTag; when run, it passes the stored context and tag
 * unchanged to PushServiceBridge.unbindTag.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class UnbindTagTask implements Runnable {
        final Context context;
        final String tag;

        UnbindTagTask(Context context, String tag) {
            this.context = context;
            this.tag = tag;
        }

        @Override
        public void run() {
            PushServiceBridge.unbindTag(context, tag);
        }
}
