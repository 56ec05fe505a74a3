// Stand-in for the push service host's PushServiceBridge (not rebuilt): records each call in calls,
// and keeps the state the library reads back: the tag map, the "pst" preference "s_e" and the
// connect state in system settings.
package com.melvirex.notify.internal;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method only adds its name and arguments to the shared calls list, with a few
 * exceptions. startPush, resumePush and restartPush first store the on state, and stopPush,
 * pausePush and stopAllPush first store the off state, in the "pst" preference and the
 * connect-state system setting. setMap and unbindTag change the static tag map while holding its
 * lock. getTagMap returns that same live map, not a copy, so callers see later changes to it.
 */
public class PushServiceBridge {
    /**
     * One entry per call, in order: the method name, then its arguments. A call is added after
     * its state change, so once it is seen the state can be read.
     */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    private static final HashMap<String, Integer> tagMap = new HashMap<String, Integer>();

    private static void record(Object... call) {
        calls.add(call);
    }

    /**
     * Push switched on or off: "enabled"/"disabled" under "s_e" in "pst", and connect state 1/0.
     */
    private static void setPushState(Context context, boolean on) {
        context.getSharedPreferences("pst", Context.MODE_PRIVATE).edit()
                .putString("s_e", on ? "enabled" : "disabled").commit();
        Settings.System.putInt(context.getContentResolver(),
                "com.baidu.pushservice.PushSettings.connect_state", on ? 1 : 0);
    }

    public static void initActivity(Activity activity) {
        record("initActivity", activity);
    }

    public static void initPush(Context context) {
        record("initPush", context);
    }

    public static void setIntFlag(Context context, int flag) {
        record("setIntFlag", context, flag);
    }

    public static void setIntPair(Context context, int flag1, int flag2) {
        record("setIntPair", context, flag1, flag2);
    }

    public static void setIntQuad(Context context, int flag1, int flag2, int flag3, int flag4) {
        record("setIntQuad", context, flag1, flag2, flag3, flag4);
    }

    public static void setIntWithCallback(Context context, int number, PushService service) {
        record("setIntWithCallback", context, number, service);
    }

    public static void setIntAndString(Context context, int number, String value) {
        record("setIntAndString", context, number, value);
    }

    public static void setCallback(Context context, PushService service) {
        record("setCallback", context, service);
    }

    public static void setString(Context context, String value) {
        record("setString", context, value);
    }

    public static void setStringInt(Context context, String value, int flag) {
        record("setStringInt", context, value, flag);
    }

    public static void setStringIntPair(Context context, String value, int flag1, int flag2) {
        record("setStringIntPair", context, value, flag1, flag2);
    }

    public static void setStringPair(Context context, String value1, String value2) {
        record("setStringPair", context, value1, value2);
    }

    public static void setStringQuad(Context context, String value1, String value2, String value3, String value4) {
        record("setStringQuad", context, value1, value2, value3, value4);
    }

    public static void setStringList(Context context, String value, List<String> list) {
        record("setStringList", context, value, list);
    }

    public static void setList(Context context, List<String> list) {
        record("setList", context, list);
    }

    public static void setStringArray(Context context, String[] array) {
        record("setStringArray", context, array);
    }

    public static void stopActivity(Activity activity) {
        record("stopActivity", activity);
    }

    public static void stopCallback(Context context, PushService service) {
        record("stopCallback", context, service);
    }

    public static void stopString(Context context, String value) {
        record("stopString", context, value);
    }

    public static void stopStringPair(Context context, String value1, String value2) {
        record("stopStringPair", context, value1, value2);
    }

    public static void stopStringList(Context context, String value, List<String> list) {
        record("stopStringList", context, value, list);
    }

    public static void stopList(Context context, List<String> list) {
        record("stopList", context, list);
    }

    public static void removeString(Context context, String topic) {
        record("removeString", context, topic);
    }

    public static void removeStringList(Context context, String value, List<String> list) {
        record("removeStringList", context, value, list);
    }

    public static void resumeString(Context context, String topic) {
        record("resumeString", context, topic);
    }

    public static void resumeStringList(Context context, String value, List<String> list) {
        record("resumeStringList", context, value, list);
    }

    public static void pauseString(Context context, String topic) {
        record("pauseString", context, topic);
    }

    public static void restartString(Context context, String topic) {
        record("restartString", context, topic);
    }

    public static void unbindPush(Context context) {
        record("unbindPush", context);
    }

    public static void unbindString(Context context, String topic) {
        record("unbindString", context, topic);
    }

    public static void bindString(Context context, String topic) {
        record("bindString", context, topic);
    }

    public static void resetPush(Context context) {
        record("resetPush", context);
    }

    public static void resetString(Context context, String topic) {
        record("resetString", context, topic);
    }

    public static void startString(Context context, String topic) {
        record("startString", context, topic);
    }

    public static void stopAllString(Context context, String topic) {
        record("stopAllString", context, topic);
    }

    public static void clearString(Context context, String topic) {
        record("clearString", context, topic);
    }

    public static void startPush(Context context) {
        setPushState(context, true);
        record("startPush", context);
    }

    public static void resumePush(Context context) {
        setPushState(context, true);
        record("resumePush", context);
    }

    public static void restartPush(Context context) {
        setPushState(context, true);
        record("restartPush", context);
    }

    public static void stopPush(Context context) {
        setPushState(context, false);
        record("stopPush", context);
    }

    public static void pausePush(Context context) {
        setPushState(context, false);
        record("pausePush", context);
    }

    public static void stopAllPush(Context context) {
        setPushState(context, false);
        record("stopAllPush", context);
    }

    public static void setMap(HashMap<String, Integer> map) {
        synchronized (tagMap) {
            tagMap.clear();
            tagMap.putAll(map);
        }
        record("setMap", map);
    }

    public static void unbindTag(Context context, String tag) {
        synchronized (tagMap) {
            tagMap.remove(tag);
        }
        record("unbindTag", context, tag);
    }

    public static HashMap<String, Integer> getTagMap() {
        record("getTagMap");
        return tagMap;
    }
}
