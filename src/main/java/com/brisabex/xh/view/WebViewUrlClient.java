/*
 * Routes every link the WebView tries to follow. A URL ending in errCode=0 tears the view down and
 * shows the session-expired dialog, and tel: links ask for confirmation before calling. Other
 * links either load in place or open in a new WebViewActivity. On a load error it records the
 * failing URL on the host, shows the error page and empties the page body.
 */
package com.brisabex.xh.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brisabex.app.MainActivity;
import com.brisabex.app.WebViewActivity;

class WebViewUrlClient extends WebViewClient {

    final WebContainerView host;
    final WebSettings settings;
    final Context context;
    final ProgressBar progressBar;

    WebViewUrlClient(WebContainerView host, WebSettings settings, Context context, ProgressBar progressBar) {
        this.host = host;
        this.settings = settings;
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The marker is put back once, before any branch runs, so the "shanhu" check in the third
        // branch always finds it and the agent does not grow with each link.
        settings.setUserAgentString(settings.getUserAgentString().replace(" shanhu", "")
                + " shanhu");

        if (url.endsWith("errCode=0")) {
            if (host.actionBar != null) {
                host.actionBar.setTitle("用户登录提示");
            }
            // The view is detached before destroy so the container never holds a destroyed
            // WebView; the view cannot be used after this.
            host.swipeRefresh.removeView(view);
            view.destroy();
            host.showSessionExpiredDialog();
        } else if (url.startsWith("tel:")) {
            // This is checked before the MainActivity test, so tel: links get the confirm dialog
            // even in MainActivity.
            host.showCallConfirmDialog(url);
        } else if (!(context instanceof MainActivity)
                && (!MainActivity.newWindowUrls.contains(url)
                || !settings.getUserAgentString().contains("shanhu"))) {
            // Load in this WebView unless the URL has to open in its own page
            settings.setUserAgentString(settings.getUserAgentString().replace(" shanhu", "")
                    + " shanhu");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            view.loadUrl(url);
        } else {
            // Reached when context is a MainActivity or url is in MainActivity.newWindowUrls; for
            // example, outside MainActivity a listed url starts a new WebViewActivity with the url
            // as its "uri" extra.
            Intent intent = new Intent();
            intent.setClassName(context, WebViewActivity.class.getName());
            intent.putExtra("uri", url);
            context.startActivity(intent);
        }
        // Returns true in every branch, so the WebView never navigates on its own.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.failingUrl = failingUrl;
        host.errorPage.setVisibility(View.VISIBLE);
        String errorHtml = "<br><a href='" + failingUrl + "'>下拉 重新加载！</a>";
        // Empties the body of the loaded document through a javascript: URL.
        view.loadUrl("javascript:document.body.innerHTML=\"" + "" + "\"");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
