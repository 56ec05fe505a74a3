package com.melvirex.notify;

import android.app.Notification;
import android.content.Context;

import com.melvirex.notify.internal.NotificationFactory;

/**
 * Wraps a notification factory.
 */

public class PushNotifier {
    /**
     * Stays null until the background thread started by the one-argument constructor assigns it,
     * and only if the device was online then. Volatile, so callers on other threads see it.
     */
    volatile NotificationFactory delegate;

    public PushNotifier(Context context, NotificationFactory delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Returns before the delegate is set.
     */
    public PushNotifier(final Context context) {
        super();

        new PushInitThread(this, context).start();
    }

    public Notification buildNotification(Context context) {
        // Offline, or with no delegate yet, returns null without consulting the delegate.
        if (!NetworkUtils.isOnline(context) || delegate == null) {
            return null;
        }

        return delegate.buildNotification(context);
    }

    public NotificationFactory getDelegate() {
        return delegate;
    }
}
