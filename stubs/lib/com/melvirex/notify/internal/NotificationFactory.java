// Stand-in for the push service host's NotificationFactory (not rebuilt): records each build in calls.
package com.melvirex.notify.internal;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFactory {
    /** One entry per call, in order: the method name, then its arguments. */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public Notification buildNotification(Context context) {
        calls.add(new Object[] {"buildNotification", context});
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .build();
    }
}
