/*
 * Hosts a web page loaded from the uri_push_message URL, built from the base URL and the stored
 * token. The back key and the home button walk the page history before closing the screen.
 * onActivityResult reloads for 101, loads the new-shop settings page for 121, and passes other
 * results to a handler found through com.umeng.socialize.controller.a_2 when one exists. Otherwise
 * it feeds picked files to an upload job and to the page's file chooser callback.
 * getWebViewKeepScreenOn keeps the screen on and schedules its release.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.view.DialogUtils;
import com.brisabex.xh.view.WebContainerView;
import com.brisabex.xh.wxapi.ShareHelper;

public class WebViewActivityMsg extends android.support.v7.app.ActionBarActivity {

    protected WebView webView;
    /**
     * Owns the WebView and the page's pending file chooser callback, and destroys the WebView in
     * onDestroy.
     */
    protected WebContainerView webContainer;
    protected android.support.v7.app.ActionBar actionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 这里是将activity实例保存起来
        ((_Application) this.getApplication()).registerActivity(this);
        // Window features must be requested before setContentView, which runs further down.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);

        // The container supplies the WebView, and the container itself becomes the content view.
        webContainer=new WebContainerView(this, actionBar);
        webView=webContainer.getWebView();

        setContentView(webContainer);

        String token = PrefUtils.getString(this, Constants.SettingKeys.tokenKey);

        String messageUrl = getString(R.string.uri_push_message, AppConfig.getBaseUrl(), token);
        webView.loadUrl(messageUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        webContainer.destroyWebView();
        ShareHelper.release();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 101) {
            webView.reload();
        } else if (resultCode == 121) {
            webView.loadUrl(getString(R.string.uri_setting_newshop, AppConfig.getBaseUrl(), PrefUtils.getString(this, "token")));
        } else {
            com.umeng.socialize.sso.y ssoHandler = com.umeng.socialize.controller.a_2.a("com.umeng.share").b().a(requestCode);
            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, intent);
            } else {

                // Request code 1 or result code 1 enters the picker branch. For example, request 1
                // with result 500 and an "output" extra starts the upload, then shows the size
                // toast and returns, leaving the page callback unanswered.
                if (requestCode == 1 || resultCode == 1) {
                    String path = intent == null ? null : intent.getStringExtra("output");
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            // 进入上传流程
                            uploadFile(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultCode == 500) {
                        // alert图片尺寸不够
                        Toast.makeText(this, R.string.error_img_too_small, Toast.LENGTH_LONG).show();
                        return;
                    } else if (resultCode == 501) {
                        Toast.makeText(this, R.string.photo_pick_failed,
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The pending chooser gets null when no intent came back, or else the intent's
                    // data URI.
                    if (webContainer.getValueCallback() != null) {
                        if (intent == null) {
                            Toast.makeText(this, R.string.photo_pick_failed, Toast.LENGTH_LONG).show();
                            webContainer.getValueCallback().onReceiveValue(null);
                        } else {
                            Uri result = intent.getData();
                            // 将选择结果交给网页的文件选择回调
                            webContainer.getValueCallback().onReceiveValue(result);
                        }
                        // 回调只能应答一次
                        webContainer.setValueCallback(null);
                    }

                }
            }

        }
    }

    /**
     * Shows a horizontal progress dialog and runs WebViewMsgUploadRunnable on the thread pool. The
     * runnable gets the path and the dialog, and this method keeps no reference to either.
     */
    protected void uploadFile(String path) {
        //提示上传图片

        ProgressDialog proDialog = DialogUtils.createHorizontalProgressDialog(this, R.string.alert_pro_ing);
        proDialog.show();
        ThreadPoolUtils.execute(new WebViewMsgUploadRunnable(this, path, proDialog));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            KeyEvent eventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            onKeyDown(KeyEvent.KEYCODE_BACK, eventDown);
            onKeyUp(KeyEvent.KEYCODE_BACK, eventUp);
        } else {
            if (item.getItemId() == R.id.actioonbar_browser_close) {
                finish();
            } else if (item.getItemId() == R.id.actioonbar_browser_refresh) {
                webView.reload();
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Turns the container's pull-to-refresh off before handing out the web view.
     */
    public WebView getWebView() {
        webContainer.setRefreshEnabled(0);
        return webView;
    }


    /**
     * 保持屏幕常亮，10秒后交给释放任务处理
     */
    public WebView getWebViewKeepScreenOn() {
        webContainer.setKeepScreenOn(true);
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // with one. The release runnable runs 10,000 ms of uptime later.
        new Handler().postAtTime(new WebViewMsgReleaseScreenRunnable(this), SystemClock.uptimeMillis() + 10000);
        return webView;
    }

}
