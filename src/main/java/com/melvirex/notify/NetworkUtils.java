/*
 * isOnline checks the active network, and execute runs a task on a fresh thread, gated by that
 * check.
 */
package com.melvirex.notify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the library, and the background runner that PushHelper's calls go through.
 */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network this is null, which reads as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Runs the task on a new thread. Like the sender threads, the call is skipped when the
     * context's network is offline at run time.
     */
    public static void execute(final Runnable task, final Context context) {
        // Starts one thread per call, with no pool. The check runs on that thread, so a task that
        // finds the network offline is dropped silently and never retried.
        new Thread() {
            @Override
            public void run() {
                if (isOnline(context)) {
                    task.run();
                }
            }
        }.start();
    }
}
