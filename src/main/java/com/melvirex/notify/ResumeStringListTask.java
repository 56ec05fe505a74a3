/*
 * Runnable queued by PushHelper.resumeStringList; when run, it forwards the stored context, string
 * and list to PushServiceBridge.resumeStringList.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

import java.util.List;

final class ResumeStringListTask implements Runnable {
        final Context context;
        final String value;
        /**
         * The list is kept by reference rather than copied, so edits made before run are what the
         * bridge sees.
         */
        final List list;

        ResumeStringListTask(Context context, String value, List list) {
            this.context = context;
            this.value = value;
            this.list = list;
        }

        @Override
        public void run() {
            PushServiceBridge.resumeStringList(context, value, list);
        }
}
