// Stand-in for the push service host's PushService (not rebuilt): records each call in calls.
package com.melvirex.notify.internal;

import android.net.Uri;

import com.melvirex.notify.remote.PushCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushService {
    /** One entry per call, in order: the method name, then its arguments. */
    public final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    private void record(Object... call) {
        calls.add(call);
    }

    public void setCallbacks(PushCallback bind, PushCallback error, PushCallback unbind) {
        record("setCallbacks", bind, error, unbind);
    }

    public void sendMessage(String message) {
        record("sendMessage", message);
    }

    public void sendUri(Uri uri) {
        record("sendUri", uri);
    }

    public void vibrate(long[] pattern) {
        record("vibrate", pattern);
    }

    public void cancelNotification(int notificationId) {
        record("cancelNotification", notificationId);
    }

    public void cancelTag(String tag) {
        record("cancelTag", tag);
    }

    public void setPriority(int pushMode) {
        record("setPriority", pushMode);
    }

    public void setFlags(int mask) {
        record("setFlags", mask);
    }
}
