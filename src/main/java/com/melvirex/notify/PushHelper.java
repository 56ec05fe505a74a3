/*
 * Static entry point for push operations: each void method wraps its arguments in a matching
 * Runnable task and hands it, with the context, to NetworkUtils.execute, so the caller gets no
 * outcome back. When run, each task calls the PushServiceBridge method of the same name with the
 * captured arguments. Tasks that take a NotificationSender pass on its getService() value, read
 * when they run. Three methods answer directly on the calling thread instead. isPushEnabled reads
 * a private preferences file, isConnected reads a system setting, and getTagMap asks the bridge.
 */
package com.melvirex.notify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvirex.notify.internal.PushServiceBridge;

import java.util.HashMap;
import java.util.List;

public class PushHelper {
		/**
		 * Key of the Settings.System integer that readConnectState compares with 1.
		 */
		private static final String CONNECT_STATE_KEY = "com.baidu.pushservice.PushSettings.connect_state";

		@Deprecated
	    public static void initActivity(Activity activity) {
	        NetworkUtils.execute(new InitActivityTask(activity), activity);
	    }

	    public static void initPush(Context context) {
	        NetworkUtils.execute(new InitPushTask(context), context);
	    }

	    @Deprecated
	    public static void setIntFlag(Context context, int flag) {
	        NetworkUtils.execute(new SetIntFlagTask(context, flag), context);
	    }

	    @Deprecated
	    public static void setIntPair(Context context, int flag1, int flag2) {
	        NetworkUtils.execute(new SetIntPairTask(context, flag1, flag2), context);
	    }

	    public static void setIntQuad(Context context, int flag1, int flag2, int flag3, int flag4) {
	        NetworkUtils.execute(new SetIntQuadTask(context, flag1, flag2, flag3, flag4), context);
	    }

	    /**
	     * The callback's service is not read here: the task calls getService() only when it runs,
	     * so whatever service is assigned by then is what reaches the bridge.
	     */
	    public static void setIntWithCallback(Context context, int interval, NotificationSender callback) {
	        NetworkUtils.execute(new SetIntWithCallbackTask(context, interval, callback), context);
	    }

	    public static void setIntAndString(Context context, int flag, String value) {
	        NetworkUtils.execute(new SetIntAndStringTask(context, flag, value), context);
	    }

	    /**
	     * As with setIntWithCallback, the service is looked up at run time, and a null callback
	     * fails inside the task rather than here.
	     */
	    public static void setCallback(Context context, NotificationSender callback) {
	        NetworkUtils.execute(new SetCallbackTask(context, callback), context);
	    }

	    @Deprecated
	    public static void setString(Context context, String value) {
	        NetworkUtils.execute(new SetStringTask(context, value), context);
	    }

	    public static void setStringInt(Context context, String value, int flag) {
	        NetworkUtils.execute(new SetStringIntTask(context, value, flag), context);
	    }

	    @Deprecated
	    public static void setStringIntPair(Context context, String value, int flag1, int flag2) {
	        NetworkUtils.execute(new SetStringIntPairTask(context, value, flag1, flag2), context);
	    }

	    @Deprecated
	    public static void setStringPair(Context context, String value1, String value2) {
	        NetworkUtils.execute(new SetStringPairTask(context, value1, value2), context);
	    }

	    @Deprecated
	    public static void setStringQuad(Context context, String value1, String value2, String value3, String value4) {
	        NetworkUtils.execute(new SetStringQuadTask(context, value1, value2, value3, value4), context);
	    }

	    /**
	     * The task keeps a reference to the list rather than a copy, so edits made before it runs
	     * are what the bridge receives.
	     */
	    public static void setStringList(Context context, String value, List<String> list) {
	        NetworkUtils.execute(new SetStringListTask(context, value, list), context);
	    }

	    public static void setMap(Context context, HashMap<String, Integer> map) {
	        // Unlike the other wrappers, the context only goes to NetworkUtils.execute; SetMapTask
	        // receives just the map reference.
	        NetworkUtils.execute(new SetMapTask(map), context);
	    }

	    public static void setList(Context context, List<String> list) {
	        NetworkUtils.execute(new SetListTask(context, list), context);
	    }

	    @Deprecated
	    public static void setStringArray(Context context, String[] array) {
	        NetworkUtils.execute(new SetStringArrayTask(context, array), context);
	    }

	    @Deprecated
	    public static void stopActivity(Activity activity) {
	        NetworkUtils.execute(new StopActivityTask(activity), activity);
	    }

	    public static void stopPush(Context context) {
	        NetworkUtils.execute(new StopPushTask(context), context);
	    }

	    /**
	     * The sender's service is fetched when the task runs, not when this method is called.
	     */
	    public static void stopCallback(Context context, NotificationSender callback) {
	        NetworkUtils.execute(new StopCallbackTask(context, callback), context);
	    }

	    @Deprecated
	    public static void stopString(Context context, String value) {
	        NetworkUtils.execute(new StopStringTask(context, value), context);
	    }

	    public static void stopStringPair(Context context, String value1, String value2) {
	        NetworkUtils.execute(new StopStringPairTask(context, value1, value2), context);
	    }

	    public static void stopStringList(Context context, String value, List<String> list) {
	        NetworkUtils.execute(new StopStringListTask(context, value, list), context);
	    }

	    public static void stopList(Context context, List<String> list) {
	        NetworkUtils.execute(new StopListTask(context, list), context);
	    }

	    public static void removeString(Context context, String topic) {
	        NetworkUtils.execute(new RemoveStringTask(context, topic), context);
	    }

	    public static void removeStringList(Context context, String value, List<String> list) {
	        NetworkUtils.execute(new RemoveStringListTask(context, value, list), context);
	    }

	    public static boolean isPushEnabled(Context context) {
	    	// Reads the private preferences file on the calling thread; a null context throws
	    	// NullPointerException here, whereas isConnected checks for null.
	    	SharedPreferences preferences = context.getSharedPreferences("pst", Context.MODE_PRIVATE);

	    	String value = preferences.getString("s_e", "default");

	        // Only the exact string "disabled" gives false; "enabled", a missing key read as
	        // "default", or any other text such as "off" gives true.
	        return "enabled".equals(value) ? true : !"disabled".equals(value);
	    }

	    @Deprecated
	    public static void resumePush(Context context) {
	        NetworkUtils.execute(new ResumePushTask(context), context);
	    }

	    @Deprecated
	    public static void resumeString(Context context, String topic) {
	        NetworkUtils.execute(new ResumeStringTask(context, topic), context);
	    }

	    public static void resumeStringList(Context context, String value, List<String> list) {
	        NetworkUtils.execute(new ResumeStringListTask(context, value, list), context);
	    }

	    @Deprecated
	    public static void pausePush(Context context) {
	        NetworkUtils.execute(new PausePushTask(context), context);
	    }

	    @Deprecated
	    public static void pauseString(Context context, String topic) {
	        NetworkUtils.execute(new PauseStringTask(context, topic), context);
	    }

	    public static void restartPush(Context context) {
	        NetworkUtils.execute(new RestartPushTask(context), context);
	    }

	    @Deprecated
	    public static void restartString(Context context, String topic) {
	        NetworkUtils.execute(new RestartStringTask(context, topic), context);
	    }

	    @Deprecated
	    public static void unbindPush(Context context) {
	        NetworkUtils.execute(new UnbindPushTask(context), context);
	    }

	    @Deprecated
	    public static void unbindString(Context context, String topic) {
	        NetworkUtils.execute(new UnbindStringTask(context, topic), context);
	    }

	    public static void bindString(Context context, String topic) {
	        NetworkUtils.execute(new BindStringTask(context, topic), context);
	    }

	    public static boolean isConnected(Context context) {
	        // A null context returns false before any settings lookup.
	        if (context == null) {
	            return false;
	        }
	        return readConnectState(context);
	    }

	    public static void resetPush(Context context) {
	        NetworkUtils.execute(new ResetPushTask(context), context);
	    }

	    public static void resetString(Context context, String topic) {
	        NetworkUtils.execute(new ResetStringTask(context, topic), context);
	    }

	    public static void startPush(Context context) {
	        NetworkUtils.execute(new StartPushTask(context), context);
	    }

	    @Deprecated
	    public static void startString(Context context, String topic) {
	        NetworkUtils.execute(new StartStringTask(context, topic), context);
	    }

	    public static void stopAllPush(Context context) {
	        NetworkUtils.execute(new StopAllPushTask(context), context);
	    }

	    @Deprecated
	    public static void stopAllString(Context context, String topic) {
	        NetworkUtils.execute(new StopAllStringTask(context, topic), context);
	    }

	    /**
	     * The context argument is ignored; the map comes straight from PushServiceBridge on the
	     * calling thread, with no task queued.
	     */
	    public static HashMap<String, Integer> getTagMap(Context context) {
	        return PushServiceBridge.getTagMap();
	    }

	    @Deprecated
	    public static void clearString(Context context, String topic) {
	        NetworkUtils.execute(new ClearStringTask(context, topic), context);
	    }

	    public static void unbindTag(Context context, String tag) {
	        NetworkUtils.execute(new UnbindTagTask(context, tag), context);
	    }

	    private static boolean readConnectState(Context context) {
	    	// Check system settings
	        try {
	            // Only the value 1 counts as connected, so 0 or 2 give false; a missing setting
	            // raises SettingNotFoundException, which also maps to false.
	            return android.provider.Settings.System.getInt(context.getContentResolver(), CONNECT_STATE_KEY) == 1;
	        } catch (android.provider.Settings.SettingNotFoundException es) {
	            return false;
	        }
	    }
}
