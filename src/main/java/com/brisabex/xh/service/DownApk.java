/*
 * Downloads the APK at AppConfig.apkDownloadUrl on the IntentService worker thread, then starts
 * the system installer for it. Progress is shown in a long toast with a horizontal ProgressBar
 * added in onCreate. A ProgressTimerTask shows that toast again every 1.5 seconds and reads
 * progressBar and lastUpdateTime, which it shares with this service. The file is named me.apk and
 * goes to external storage when it is mounted, otherwise to app-private storage; installApk checks
 * the same two places in the same order.
 */
package com.brisabex.xh.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brisabex.app.R;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.FileUtil;
import com.brisabex.xh.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class DownApk extends IntentService {
    public DownApk() {
        // Appending the time gives the worker thread a different name for each service instance.
        super("downApk" + System.currentTimeMillis());
    }

    ProgressBar    progressBar            = null;
    Toast          toast                  = null;
    long           lastUpdateTime         = System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();
        progressBar = new ProgressBar(
                this,
                null,
                android.R.attr.progressBarStyleHorizontal);
        toast = Toast.makeText(this, "apk loading", Toast.LENGTH_LONG);
        // The progress bar goes at index 1 of the toast's own view, after its first child. The
        // cast requires the default toast view to be a LinearLayout.
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        linearLayout.addView(progressBar, 1);
        linearLayout.getBackground().setAlpha(0);
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    public void installApk() {
        File endFile = FileUtil.getPictureFile("me.apk");
        // The external copy is used first, matching where onHandleIntent writes when storage is
        // mounted; otherwise the file written by openFileOutput is used.
        File apkFile = endFile.exists() ? endFile : getFileStreamPath("me.apk");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        LogUtil.log(DownApk.class, AppConfig.apkDownloadUrl);
        try {
            URL url = new URL(AppConfig.apkDownloadUrl);
            URLConnection conn = url.openConnection();
            // getContentLength returns -1 when the server sends no length. The value only sets the
            // bar's maximum and the final progress.
            int filesize = conn.getContentLength();// 根据响应获取文件大小
            InputStream input = url.openStream();
            OutputStream output = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                output = new FileOutputStream(FileUtil.getPictureFile("me.apk"));
            } else {
                output = openFileOutput("me.apk", MODE_WORLD_READABLE);
            }
            // Each read may return fewer than 512000 bytes, and only the returned count is written
            // and added to downloaded.
            byte buffer[] = new byte[512000];
            int downloaded = 0;
            progressBar.setMax(filesize);
            Timer t = new Timer();
            // Reset just before the timer starts, so the first interval that ProgressTimerTask
            // logs is measured from the start of the download.
            lastUpdateTime = System.currentTimeMillis();
            // Runs once at once, then every 1500 ms until the finally block cancels it.
            t.schedule(new ProgressTimerTask(this), 0, 1500);
            try {
                for (;;) {
                    int bytes = input.read(buffer);
                    if (bytes == -1) {
                        break;
                    }
                    progressBar.setProgress(downloaded += bytes);
                    output.write(buffer, 0, bytes);
                }
            } finally {
                // The timer is cancelled whether the loop ends normally or throws, so the toast is
                // not shown again after the download stops.
                t.cancel();
                output.close();
                input.close();
            }
            // Cleared only after a complete download, so a failed attempt leaves the URL set.
            AppConfig.apkDownloadUrl = null;
            progressBar.setProgress(filesize);
            toast.cancel();
            installApk();
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
            // Toasts are made on the main thread: this worker's looper quits when the service stops.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                    Toast.makeText(getApplicationContext(), R.string.alert_faile, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
