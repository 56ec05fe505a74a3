/*
 * Collects a title, image, link and text, and hands them to one static UMSocialService controller
 * as shared text, shared image, per-platform content objects for WeiXin, WeiXin circle and QZone,
 * and several SSO handlers. The constructor stores the activity statically, re-creates the
 * controller if it is null, registers the shared result listener, then runs configurePlatforms.
 * After construction, openShareBoard shows the board. handleActivityResult forwards activity
 * results to the handler found for the request code.
 */
package com.brisabex.xh.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.brisabex.app.R;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.i;
import com.umeng.socialize.sso.k;
import com.umeng.socialize.sso.p;
import com.umeng.socialize.sso.y;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

	/**
	 * Static, so every ShareHelper and ShareResultListener use this one controller; it is created
	 * once at class load with the "com.umeng.share" key.
	 */
	public static UMSocialService controller = com.umeng.socialize.controller.a_2.a("com.umeng.share");
	
	private String title;
	private String imageUrl;
	private String targetUrl;
	private String shareText;
	/**
	 * Static so ShareResultListener can show toasts; each new ShareHelper overwrites it, so toasts
	 * use the most recently constructed helper's activity.
	 */
	static Activity activity;

	public static void release(){
		if (controller!=null) {
			controller.a();
		}
	}
	
	/**
	 * One listener instance is shared: the constructor, configureShareContent and the listener
	 * itself all pass this same object to the controller.
	 */
	static final SocializeListeners.SnsPostListener postListener = new ShareResultListener();
	
	public ShareHelper(Activity activity,String title,String imageUrl,String targetUrl, String shareText){
		ShareHelper.activity = activity;
		this.title = title;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.shareText = shareText;
		// Covers the static field having been set to null; the same key is used as at class load.
		if (controller == null) {
			controller = com.umeng.socialize.controller.a_2.a("com.umeng.share");
		}
		controller.b(postListener);
		// Runs last because every configuration step reads the activity and the fields set above.
		configurePlatforms();
	}
	
	public void openShareBoard(){
		controller.b().b(g.TENCENT,g.DOUBAN);
		controller.a(activity, false);
	}
	
	private void configureShareContent(){
		controller.a(shareText + " "+targetUrl);
		// A null imageUrl falls back to the app's icon drawable.
		if (imageUrl == null) {
			controller.a((UMediaObject) new UMImage(activity,R.drawable.icon));
		}else{
			controller.a((UMediaObject) new UMImage(activity,imageUrl));
		}
		controller.a(g.WEIXIN , targetUrl);
		controller.a(g.SINA , targetUrl);
		controller.a(postListener);
		
	}
	
	private void shareToWeixin(){
		com.umeng.socialize.weixin.a.a_2 weXinWayHandler = new com.umeng.socialize.weixin.a.a_2(activity, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		weXinWayHandler.i();
		weXinWayHandler.a(shareText);
		weXinWayHandler.d(targetUrl);
		
		WeiXinShareContent weiXinqContent = new WeiXinShareContent();
		// An empty title falls back to shareText; a null title is not equal to "" and is passed on
		// unchanged.
		if ("".equals(title)) {
			weiXinqContent.d(shareText);
		}else{
			weiXinqContent.d(title);
		}
		weiXinqContent.a(shareText);		
		weiXinqContent.b(targetUrl);
		// Unlike configureShareContent and shareToQZone, there is no icon fallback here, so
		// imageUrl is passed as it is.
		weiXinqContent.a(new UMImage(activity,imageUrl));
		controller.a(weiXinqContent);
		
		com.umeng.socialize.weixin.a.a_2 circleHandler = new com.umeng.socialize.weixin.a.a_2(activity, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		// The only difference from weXinWayHandler's setup is this d(true) call.
		circleHandler.d(true);
		circleHandler.i();
		circleHandler.a(shareText);
		circleHandler.d(targetUrl);
		CircleShareContent circleContent = new CircleShareContent();
		if ("".equals(title)){
			circleContent.d(shareText);
		}else{
			circleContent.d(title);
		}
		circleContent.a(shareText);
		circleContent.b(targetUrl);
		circleContent.a(new UMImage(activity,imageUrl));
		controller.a(circleContent);
	}
	
	
	private void shareToQQ(){
		p qqHandler = new p(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");

		qqHandler.b(shareText);
		qqHandler.i();
		qqHandler.d(targetUrl);
		
		
	}
	

	
	private void shareToQZone(){
		//qq空间分享
		com.umeng.socialize.sso.b_2 qZoneSsoHandler = new com.umeng.socialize.sso.b_2(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.i();
		QZoneShareContent qzone = new  QZoneShareContent ();
		qzone.a(shareText);
		if (imageUrl == null) {
			qzone.a(new UMImage(activity,R.drawable.icon));
		}else{
			qzone.a(new UMImage(activity,imageUrl));
		}
	   
		// The title goes in without the empty-title fallback used for the WeiXin content.
		qzone.d(title);
	    qzone.b(targetUrl);
	    controller.a(qzone);
	    
	}
	
	private void setupSinaSso(){
		i sinaSsoHandler = new i();
		controller.b().a(sinaSsoHandler);
	}
	
	private void shareToTencentWeibo() {
		k tencentWBSsoHandler = new k();
		tencentWBSsoHandler.i();
		tencentWBSsoHandler.d(targetUrl);
	}
	
	/**
	 * Shared content is set first, then each platform in turn, with Sina SSO last.
	 */
	private void configurePlatforms() {
		configureShareContent();
		shareToWeixin();
		shareToQQ();
		shareToQZone();
		shareToTencentWeibo();
		setupSinaSso();
	}

	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The handler is looked up by request code; if none is found, the result is ignored.
		y ssoHandler = controller.b().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
		
	}
	
}
