/*
 * Feeds WebView events into WebContainerView: page titles go to its action bar, loading progress
 * goes to a progress bar and its swipe refresh, and file chooser requests go to an ImagePicker. A
 * title of "0" is treated as an expired session and opens the session-expired dialog.
 */
package com.brisabex.xh.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brisabex.xh.util.ImagePicker;

class WebViewChromeClient extends WebChromeClient {

    final WebContainerView host;
    final ProgressBar progressBar;
    final Context context;

    WebViewChromeClient(WebContainerView host, ProgressBar progressBar, Context context) {
        this.host = host;
        this.progressBar = progressBar;
        this.context = context;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (host.actionBar != null) {
            host.actionBar.setTitle(title);
        }

        // Only the exact title "0" matches; longer titles such as "01" go to the normal branch.
        if (title != null && title.length() == 1 && title.startsWith("0", 0)) {
            if (host.actionBar != null) {
                host.actionBar.setTitle("用户登录提示");
            }
            host.showSessionExpiredDialog();
        } else {
            // Every other title hides the error page, except the page-not-found title, which
            // leaves the error page as it is.
            if (!"找不到网页".equals(title)) {
                host.errorPage.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        view.requestFocus();
        // Values 0 to 99 move the bar; 100 hides it and stops the pull-to-refresh spinner; any
        // other value is ignored.
        if (progress >= 0 && progress < 100) {
            progressBar.setProgress(progress);
        }
        if (progress == 100) {
            host.swipeRefresh.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * These overloads are not overrides; all three end in the two-argument one, which ignores
     * acceptType, so neither acceptType nor capture has any effect.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "");
    }

    // Keeps the callback and lets the user pick a picture
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        host.filePathCallback = valueCallback;
        ImagePicker picker = new ImagePicker();
        picker.setActivity((Activity) this.context);
        picker.dispatchPickPicture();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, acceptType);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the space asked for, so 5 MB required gives a 10 MB quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }
}
