/*
 * Exposes native actions to pages loaded in the WebView, which reach it under the name "Android1".
 * Most methods start an activity for result, such as goods, shop, media text or image picking.
 * WebView calls these methods on its own background thread. For that reason the share, refresh and
 * keep-screen-on actions are posted through runOnUiThread as small Runnable tasks that hold this
 * bridge.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.brisabex.app.ImageGridActivity;
import com.brisabex.app.ImageViewIntentFactory;
import com.brisabex.app.LoginActivity;
import com.brisabex.app.MediaEditTextActivity;
import com.brisabex.app.NewGoods;
import com.brisabex.app.NewShop;
import com.brisabex.app.WebViewActivity;
import com.brisabex.app._Application;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.wxapi.ShareHelper;

/**
 * Except for finishModPwd, stopSwipeRefresh and setKeepScreenOn, every method casts context to
 * Activity unconditionally. The bridge must therefore be built with an Activity.
 */
public class JsBridge {

	/** 上下文对象 */
	Context context;

	public JsBridge(Context context) {
		this.context = context;
	}
    //退出登录
	@JavascriptInterface
	public void finishModPwd() {
		// The saved token and "pw" entries are blanked even when context is not an Activity. Only
		// an Activity context also exits the application and opens LoginActivity.
		PrefUtils.putString(context, Constants.SettingKeys.tokenKey, "").putString("pw", "").commit();
		if (context instanceof Activity) {
			((_Application)((Activity)context).getApplication()).exit();
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}
	
	@JavascriptInterface
	public void addNewGood() {
		// All activities are started with request code 1, so onActivityResult cannot tell the
		// screens apart by code.
		Intent intent = new Intent(context, NewGoods.class);
		((Activity) context).startActivityForResult(intent, 1);
	}

	@JavascriptInterface
	public void editNewGood(String gid, String json) {
		Intent intent = new Intent(context, NewGoods.class);
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("json", json);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 1);
	}
	
	@JavascriptInterface
	public void wxShareToFriend(String url, String title, String description){
		Activity activity = (Activity)context;
		// The ShareHelper is built on the bridge thread with a null image, and only openShareBoard
		// runs on the UI thread.
		ShareHelper shareRequest = new ShareHelper(activity, title, null, url, description);
		activity.runOnUiThread(new WxShareTask(this, shareRequest));
	}
	
	@JavascriptInterface
	public void wxShareToFriendWithUri(String url, String title, String description, String imageUri){
		Activity activity = (Activity)context;
		// Unlike wxShareToFriend, the ShareHelper is constructed inside the task, so construction
		// also happens on the UI thread.
		activity.runOnUiThread(new WxShareUriTask(this, activity, title, imageUri, description, url));
	}
	
	@JavascriptInterface
	public void newShop(){
		Intent intent = new Intent(context, NewShop.class);
		((Activity) context).startActivityForResult(intent, 1);
	}
	@JavascriptInterface
	public void editShop(String json){
		Intent intent = new Intent(context, NewShop.class);
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 1);
	}
	@JavascriptInterface
	public void stopSwipeRefresh(){
		// The call is ignored unless the host is a WebViewActivity, because the task calls a
		// method of that class.
		if(context instanceof WebViewActivity){
			WebViewActivity activity = (WebViewActivity)context;
			activity.runOnUiThread(new StopRefreshTask(this, activity));
		}
	}
	
	@JavascriptInterface
	public void meMediaEditText() {
		Intent intent = new Intent(context, MediaEditTextActivity.class);
		((Activity) context).startActivityForResult(intent, 1);
	}
	@JavascriptInterface
	public void setHeadSculpture() {
		final Activity activity = (Activity)context;
		Intent cameraIntent = new Intent(activity, ImageGridActivity.class);
		Bundle cameraBundle = new Bundle();
		// The picker receives an intent from ImageViewIntentFactory built with 640 and 640, stored
		// as the Parcelable extra "crop".
		cameraBundle.putParcelable("crop", ImageViewIntentFactory.createIntent(activity, 640, 640));
		cameraIntent.putExtras(cameraBundle);
		activity.startActivityForResult(cameraIntent, 1);
	}

	@JavascriptInterface
	public void setKeepScreenOn(){
		if(context instanceof WebViewActivity){
			WebViewActivity activity = (WebViewActivity)context;
			activity.runOnUiThread(new KeepScreenOnTask(this));
		}
	}
	@Override
	public String toString() {
		// Returns the same name that WebContainerView uses to register the bridge.
		return "Android1";
	}

}
