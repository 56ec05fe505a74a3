/*
 * Hosts web pages inside a WebContainerView and loads the address from the "uri" extra. The back
 * key and the action-bar home walk the page history before closing. onActivityResult sends results
 * from other screens back into the page in several ways: by reloading it, by loading the new-shop
 * address with the stored token, through a share sign-in handler, by an image upload, or through
 * the page's pending file-chooser callback. Two getters hand out the WebView after changing the
 * container: one turns refresh off, the other keeps the screen on for a limited time.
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
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.view.DialogUtils;
import com.brisabex.xh.view.WebContainerView;
import com.brisabex.xh.wxapi.ShareHelper;

/*二级页面Web容器*/
public class WebViewActivity extends android.support.v7.app.ActionBarActivity {
	protected WebView webView;
	protected android.support.v7.app.ActionBar actionBar;
	protected WebContainerView webLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application)getApplication()).registerActivity(this);
		this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		actionBar = this.getSupportActionBar();
	    actionBar.setDisplayShowHomeEnabled(false);
	    // The container is built around the action bar, and the WebView comes from it rather than
	    // from a layout file.
	    webLayout = new WebContainerView(this, actionBar);
	    webView = webLayout.getWebView();
		setContentView(webLayout);
		
		//初始化工作
		Intent intent = this.getIntent();
		String uri = intent.getStringExtra("uri");
		webView.loadUrl(uri);
	}
	
	/**
	 * 处理返回键，让网页可以返回上一页
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (webView.canGoBack()) { // 表示按返回键
    	        webView.goBack(); // 后退
    		} else {
    			finish();//退出Activity
    		}
    	} else {
    		// Only the back key is consumed here, and it always returns true; other keys use the
    		// default handling.
    		return super.onKeyDown(keyCode, event);
    	}
    	return true;
    }
    
    /**
     * 释放WebView及分享资源
     */
    @Override
    protected void onDestroy() {
    	// The WebView and the share resources are released before super.onDestroy().
    	webLayout.destroyWebView();
    	ShareHelper.release();
    	super.onDestroy();
    }
    
    
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 101 means reload the page, and 121 means load the new-shop address built
		// from the base URL and the stored "token".
		if (resultCode == 101) {
			//重新刷新页面
			webView.reload();
		} else if(resultCode == 121){
        	//通知H5端用户已开店
	        String newShopUrl = getString(R.string.uri_setting_newshop, AppConfig.getBaseUrl(), PrefUtils.getString(this, "token"));
			webView.loadUrl(newShopUrl);
		} else {
			//获取分享登陆授权处理结果
		    com.umeng.socialize.sso.y ssoHandler = com.umeng.socialize.controller.a_2.a("com.umeng.share")
		                .b().a(requestCode);
		    // If a handler is found for this request code, it receives the whole result. The image
		    // branch below runs only when no handler is found.
		    if(ssoHandler != null){
		       ssoHandler.a(requestCode, resultCode, intent);
		    } else if(requestCode == 1 || resultCode == 1) {
				// A missing intent is allowed here and gives a null path, so no upload starts.
				String path = intent == null ? null : intent.getStringExtra("output");
				try {
		            if(!TextUtils.isEmpty(path)){
		            	uploadImage(path);
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
				// 500 and 501 only show a message. In every other case a pending file-chooser
				// callback gets the returned data URI, or null when no intent came back.
				if(resultCode == 500) { //提示用户选择图片尺寸大于172*172
					Toast.makeText(this, R.string.error_img_too_small, Toast.LENGTH_LONG).show();
				} else if(resultCode == 501){ //提示用户图片获取失败
					Toast.makeText(this, R.string.photo_pick_failed, Toast.LENGTH_LONG).show();
				} else if (webLayout.getValueCallback() != null) {
					if (intent == null) {
						Toast.makeText(this, R.string.photo_pick_failed, Toast.LENGTH_LONG).show();
						webLayout.getValueCallback().onReceiveValue(null);
					} else {
						Uri result = intent.getData();
						webLayout.getValueCallback().onReceiveValue(result);
					}
					// 回调只能应答一次
					webLayout.setValueCallback(null);
				}
		   }
		}
	}
	
	//开始上传
	protected void uploadImage(String path) {
        ProgressDialog progressDialog= DialogUtils.createHorizontalProgressDialog(this, R.string.alert_pro_ing);
        progressDialog.show();
        WebViewUploadRunnable runnable = new WebViewUploadRunnable(this, path, progressDialog);
        ThreadPoolUtils.execute(runnable);
	}
	
	/**
	 * 加载菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if(item.getItemId() == android.R.id.home) {
			//类似于处理onkeyDown返回键
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, event);
			onKeyUp(KeyEvent.KEYCODE_BACK, event1);
		} else {
			// Close and refresh run their action and still fall through to super, whose return
			// value is what gets returned.
			if(item.getItemId() == R.id.actioonbar_browser_close) {
				finish();
			}
			if(item.getItemId() == R.id.actioonbar_browser_refresh) {
				webView.reload();
			}
			flag =  super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	public WebView getWebViewAtTop() {
		// Turns the container's pull-to-refresh off before handing out the WebView.
		webLayout.setRefreshEnabled(0);
		return webView;
	}
	
	
	/**
	 * 提供保持Activity屏幕常亮（设定时间） 
	 */
	public WebView getWebViewKeepingScreenOn() {
		// The screen is kept on, and WebViewReleaseScreenRunnable is posted 10000 ms, that is 10
		// s, later on the uptime clock. new Handler() binds to the calling thread's Looper, so
		// this method must be called on a thread that has one.
		webLayout.setKeepScreenOn(true);
		// postAtTime expects a time on the uptime clock
		new Handler().postAtTime(new WebViewReleaseScreenRunnable(this),
				(SystemClock.uptimeMillis() + 10000));

		return webView;
	}
	
}
