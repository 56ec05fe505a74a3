/*
 * Application object that tracks live activities, watches connectivity and turns uncaught
 * exceptions into text reports. registerActivity adds to a shared static list,
 * ActivityDestroyedCallbacks removes destroyed entries, and exit() unregisters the receiver and
 * finishes whatever remains. The receiver writes AppConfig.networkConnected, which the Volley
 * error listeners read. Uncaught exceptions go to sendCrashReport, which joins device info, every
 * static Build field and the stack trace, then passes the text to CrashReportRunnable on the
 * thread pool.
 */
package com.brisabex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.util.LogUtil;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.util.ThreadPoolUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于捕获应用程序异常消息
 */
public class _Application extends com.b.b.b_2 implements Thread.UncaughtExceptionHandler {


    /**
     * Holds every activity passed to registerActivity until it is destroyed, or exit() clears it.
     */
    protected static final List<Activity> activities = new LinkedList<Activity>();

    /**
     * Static, so a single receiver is shared. It is null until registerNetworkReceiver runs, and
     * null again after exit().
     */
    protected static NetworkReceiver networkReceiver;

    @Override
    public void onCreate() {
        // Runs before the superclass onCreate, so the token and the receiver are set up first.
        registerNetworkReceiver();
        super.onCreate();
        // This object becomes the default handler. The previous handler is not kept, so uncaught
        // exceptions reach only sendCrashReport.
        Thread.setDefaultUncaughtExceptionHandler(this);
        registerActivityLifecycleCallbacks(new ActivityDestroyedCallbacks());
        Thread thread = Thread.currentThread();
        LogUtil.log(_Application.class, "_Application.onCreate()" + thread.getName() + "," + thread.getId() + "," + System.currentTimeMillis() + "," + getApplicationInfo().processName);
    }

    /**
     * Null is ignored, and there is no duplicate check, so the same activity can be stored twice.
     */
    public void registerActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }

    }

    public void exit() {
        LogUtil.log(_Application.class, "_Application.exit()");

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // Every tracked activity is finished, then the list is emptied whatever the callbacks do
        // later.
        for (Activity each : activities) {
            if (each != null)
                each.finish();
        }
        activities.clear();

    }

    /**
     * 网络状态监听注册
     */
    public void registerNetworkReceiver() {
        // The token is copied into AppConfig on every call, even when the receiver already exists.
        AppConfig.token = PrefUtils.getString(this, "token");
        // Registration happens only while networkReceiver is null, so repeated calls add no second
        // receiver.
        if (networkReceiver == null) {
            LogUtil.log(_Application.class, "_Application.registerReceiver()");
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            //添加接收网络变化的Action
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);

            //发送网络变化广播
            Intent intent = new Intent(this, NetworkReceiver.class);
            sendBroadcast(intent);
        }

    }

    /**
     * 网络状态监听器
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The error listeners read AppConfig.networkConnected to choose the "check connection" message.
            AppConfig.networkConnected = isNetworkConnected(context);
            LogUtil.log(_Application.class, AppConfig.networkConnected + "-Constant.net_state");
        }


        /**
         * 判断是否有网络连接
         */
        private boolean isNetworkConnected(Context context) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // No active network counts as disconnected, as does a network that is present but not
            // connected.
            return mNetworkInfo != null && mNetworkInfo.isConnected();
        }
    }

    /**
     * 销毁的activity移出列表
     */
    static class ActivityDestroyedCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityDestroyed(Activity activity) {
            // removeAll with a singleton drops every copy of the activity, including ones
            // registered more than once.
            activities.removeAll(Collections.singleton(activity));
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }

    private void configureNetwork() {
        ConnectivityManager myConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = myConnMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        int netType = myConnMan.getActiveNetworkInfo().getType();
        myConnMan.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        sendCrashReport(ex);
    }

    /**
     * Builds the same report as sendCrashReport, but it starts with the version code and goes to
     * CrashLogRunnable together with the throwable. A failure while building the report is printed
     * and nothing is queued.
     */
    public void sendErrorReport(Throwable e) {
        StringBuilder builder = new StringBuilder();

        try {
            builder.append("app-versionCode:" + DeviceInfoUtil.getVersionCode(getApplicationContext()) + "\n");
            // Each static field is numbered, as in "1BOARD:x;". getDeclaredFields returns the fields
            // in no specified order.
            Field[] fields = Build.class.getDeclaredFields();//获得Build类中所有的属性（包括私有属性）
            int i = 0;
            for (Field field : fields) {
                if (!Modifier.isStatic(field.getModifiers())) continue;

                field.setAccessible(true);
                i++;
                builder.append(i + field.getName() + ":" + field.get(null) + ";");


            }

            // The stack trace is captured as text through a PrintWriter over a StringWriter and
            // appended after the field list.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            builder.append(writer.toString());

            ThreadPoolUtils.execute(new CrashLogRunnable(this, e, builder));
        } catch (Exception e2) {
            e2.printStackTrace();
        }


    }

    /**
     * 系统发生异常，发送报告
     *
     * @param e
     */
    public void sendCrashReport(Throwable e) {

        StringBuilder builder = new StringBuilder();

        try {
            // Starts with DeviceInfoUtil's device info line, where sendErrorReport uses the
            // version code.
            builder.append(DeviceInfoUtil.getDeviceInfo(getApplicationContext()) + "\n");
            Field[] fields = Build.class.getDeclaredFields();//获得Build类中所有的属性（包括私有属性）
            int i = 0;
            for (Field field : fields) {
                // Instance fields are skipped before i increments, so numbering runs 1, 2, 3 over
                // static fields only. setAccessible lets private ones be read with a null
                // receiver.
                if (!Modifier.isStatic(field.getModifiers())) continue;

                field.setAccessible(true);
                i++;
                builder.append(i + field.getName() + ":" + field.get(null) + ";");

            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            builder.append(writer.toString());

            // The report is sent on the thread pool. This method, and so the uncaught exception
            // handler, returns without waiting.
            ThreadPoolUtils.execute(new CrashReportRunnable(this, builder));
        } catch (Exception e2) {
            // Reflection failures end here, so no report is queued for that exception.
            e2.printStackTrace();
        }

    }
}
