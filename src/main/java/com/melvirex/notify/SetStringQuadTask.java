/*
 * Runnable queued by the deprecated PushHelper.setStringQuad; when run, it forwards the stored
 * context and four strings to PushServiceBridge.setStringQuad.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetStringQuadTask implements Runnable {
        final Context context;
        final String value1;
        final String value2;
        final String value3;
        final String value4;

        SetStringQuadTask(Context context, String value1, String value2, String value3, String value4) {
            this.context = context;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
            this.value4 = value4;
        }

        @Override
        public void run() {
            // The strings keep their positions: value1 to value4 reach the bridge in the same
            // order PushHelper was given them, with no null checks.
            PushServiceBridge.setStringQuad(context, value1, value2, value3, value4);
        }
}
