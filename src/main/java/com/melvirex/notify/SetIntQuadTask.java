/*
 * Runnable queued by PushHelper.setIntQuad; when run, it forwards the stored context and four
 * integers to PushServiceBridge.setIntQuad.
 */
package com.melvirex.notify;

import android.content.Context;

import com.melvirex.notify.internal.PushServiceBridge;

final class SetIntQuadTask implements Runnable {
        final Context context;
        final int flag1;
        final int flag2;
        final int flag3;
        final int flag4;

        SetIntQuadTask(Context context, int flag1, int flag2, int flag3, int flag4) {
            this.context = context;
            this.flag1 = flag1;
            this.flag2 = flag2;
            this.flag3 = flag3;
            this.flag4 = flag4;
        }

        @Override
        public void run() {
            // Argument order is kept exactly, so a call setIntQuad(ctx, 1, 2, 3, 4) reaches the
            // bridge as 1, 2, 3, 4.
            PushServiceBridge.setIntQuad(context, flag1, flag2, flag3, flag4);
        }
}
