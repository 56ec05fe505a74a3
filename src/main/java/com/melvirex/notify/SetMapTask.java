/*
 * Runnable queued by PushHelper.setMap; when run, it passes only the stored map to
 * PushServiceBridge.setMap.
 */
package com.melvirex.notify;

import com.melvirex.notify.internal.PushServiceBridge;

import java.util.HashMap;

final class SetMapTask implements Runnable {
        final HashMap map;

        SetMapTask(HashMap map) {
            this.map = map;
        }

        @Override
        public void run() {
            PushServiceBridge.setMap(map);
        }
}
