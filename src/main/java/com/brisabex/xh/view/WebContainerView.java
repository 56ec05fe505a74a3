/*
 * A LinearLayout that hosts a JavaScript-enabled WebView inside a SwipeRefreshLayout, along with a
 * progress bar and a tap-to-retry error page. initWebView wires the helper listeners and clients,
 * which reach back into the protected webView, swipeRefresh and errorPage fields. It also
 * registers JsBridge as "Android1". Other methods show the save-image, session-expired and call
 * dialogs, and destroyWebView tears the view down.
 */
package com.brisabex.xh.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brisabex.app.R;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.util.PrefUtils;

public class WebContainerView extends LinearLayout {

	protected WebView webView;
	protected SwipeRefreshLayout swipeRefresh;
	protected View errorPage;
	/**
	 * Holds the file-chooser callback handed over through setValueCallback; null until a caller
	 * sets it.
	 */
	protected ValueCallback<Uri> filePathCallback;
	protected String failingUrl; 
	
	public String getFailingUrl() {
		return failingUrl;
	}

	protected android.support.v7.app.ActionBar actionBar;
	public WebContainerView(Context context) {
		super(context);
		initWebView();
	}
	public WebContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}
	
	public WebContainerView(Context context, android.support.v7.app.ActionBar actionBar) {
		super(context);
		this.actionBar = actionBar;
		initWebView();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		
		final Context context = getContext();
		// The layout is inflated into this view before any findViewById call, since those lookups
		// search this view's children.
		inflate(context, R.layout.main_tab_webview_layout, this);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
		// WebChromeClient reports progress from 0 to 100, so the maximum matches that range.
		progressBar.setMax(100);
		// The WebView is created in code and added below as the only content of the
		// SwipeRefreshLayout, which becomes its pull-to-refresh target.
		webView = new WebView(context);
		ViewGroup.LayoutParams webViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewLayoutParams);
		
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		
		String userAgentStr = settings.getUserAgentString();
		// Appends " shanhu" to the default user agent, so pages can recognise this app by that
		// suffix.
		userAgentStr += " shanhu";
		settings.setUserAgentString(userAgentStr);
		
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
	
		settings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8388608 bytes of application cache. It is stored in the app's private
		// "cache" directory.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		//在网页加载错误或需要更新的时候提供下拉刷新功能
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.webview_refresh);
		swipeRefresh.addView(webView);
		swipeRefresh.setColorSchemeResources(R.color.color_al00, R.color.color1, R.color.color_al00, R.color.color_al00);
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		
		errorPage = findViewById(R.id.error_page);
		errorPage.setOnClickListener(new ErrorPageClickListener(this));
		
		webView.setOnLongClickListener(new WebViewLongClickListener(this));
		
		webView.setWebViewClient(new WebViewUrlClient(this, settings, context, progressBar));
		
		//加入JavaScript调用Java方法的接口
		webView.addJavascriptInterface(new JsBridge(context), "Android1");
		
		// 新建WebChromeClient类处理加载进度
		webView.setWebChromeClient(new WebViewChromeClient(this, progressBar, context));
		
	}
	

	/**
	 * 
	 * 描述：从宿主窗口删除自己，准备被销毁
	 */
	public void destroyWebView() {
		// The view is detached from its parent before destroy, and the WebView must not be used
		// after this call.
		swipeRefresh.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}
	protected void showSaveImageDialog(final String url) {//长按图片时提示保存
		final Context context = getContext();
		new AlertDialog.Builder(context)
				.setItems(new String[] { context.getString(R.string.alert_savetoSDcard) },
						new SaveImageClickListener(this, url, context)).show();
	}
	/** 获取当前窗口的webview */
	public WebView getWebView() {
		return webView;
	}
	public void setValueCallback(ValueCallback<Uri> callback) {
		filePathCallback = callback;
	}
	public ValueCallback<Uri> getValueCallback() {
		return filePathCallback;
	}
	
	//显示登录界面
	final void showSessionExpiredDialog(){
		// Context must be an Activity. Saved login data is cleared, the screen is replaced by a
		// centred launcher icon, and a dialog that cannot be cancelled then leaves
		// LoginRedirectClickListener as the only way out.
		PrefUtils.putString(getContext(), Constants.SettingKeys.tokenKey, "").putString("pw", "").commit();
		final Context context = getContext();
		final Activity activity = (Activity)context;
		ImageView centerImageView = new ImageView(context);
		centerImageView.setScaleType(ImageView.ScaleType.CENTER);
		centerImageView.setImageResource(R.drawable.ic_launcher);
		activity.setContentView(centerImageView);
		//清除保存的main_tab和token
		PrefUtils.putInt(context, "main_tab",0);
		PrefUtils.putString(context, "token","");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("用户身份失效！请重新登录")
				.setNegativeButton("ok",new LoginRedirectClickListener(this, context, activity));
		builder.setCancelable(false);
		builder.create().show();
	}
	//显示拨打电话的对话框
	final   void showCallConfirmDialog(String info){
		final Context ctx = getContext();
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
		// The first four characters of info are dropped, so "tel:10086" shows as "10086". Input
		// shorter than four characters throws StringIndexOutOfBoundsException. The dial action
		// sits on the negative button and cancel on the positive one.
		builder.setMessage(info.substring(4))
		.setNegativeButton(R.string.alert_show_call_ok, new DialPhoneClickListener(this, info, ctx))
		.setPositiveButton(R.string.alert_cancel, null);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	@JavascriptInterface
	public void setRefreshEnabled(int enabled){
		// Any positive value enables pull-to-refresh, while zero or a negative value disables it.
		swipeRefresh.setEnabled(enabled > 0);
	}
}
