/*
 * Handles callbacks from the push service. On bind it saves userId and channelId in preferences,
 * and on success it also marks push as bound. A pass-through message is parsed twice, on separate
 * paths: showBanner queues a banner image download, and handleTypedMessage filters the message by
 * type and then either broadcasts to the running app or posts a system notification. A
 * notification click adds a timestamped line to the shared ApiKeyStore.pushLog and opens
 * MainActivity or WebViewActivityMsg, depending on whether the app is still in the task stack.
 */
package com.brisabex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.util.ApiKeyStore;
import com.brisabex.xh.util.AppForegroundUtil;
import com.brisabex.xh.util.LogUtil;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.view.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送消息回调
 */
public class MyPushMessageReceiver extends com.b.b.a.h {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * A layout resource id serves as the notification id, so each notify under it replaces the
     * previous notification with that id.
     */
    private static int NOTIFY_ID = R.layout.main;

    private NotificationManager notificationManager;
    /**
     * 绑定请求的结果回调。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void a(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // Bind result: the same text goes to logcat before anything is stored.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // Both ids are stored and committed even when errorCode is nonzero, so a failed bind can
        // overwrite earlier values.
        PrefUtils.putString(context, "userId", userId).putString("channelId", channelId).commit();
        // 绑定成功，设置已绑定flag
        if (errorCode == 0) {
        	 // Only errorCode 0 sets the bound flag; a failure leaves the earlier flag as it was.
        	 ApiKeyStore.setPushBound(context, true);  
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void a(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        LogUtil.log(MyPushMessageReceiver.class, "接收到推送信息:"+message); 
        // Each helper parses the message itself, so a parse failure stops both, silently. The
        // banner request is queued before routing, so it is still fetched when the type filter
        // later drops the message.
        this.showBanner(context,message);
        this.handleTypedMessage(context, message);
    }
    
    private void showBanner(Context context, String message){
    	       
        HashMap<String, Object> map = null;  
        try {  
            // The parse result is cast to a HashMap; when it throws, map stays null and the method
            // returns below.
            map = (HashMap<String, Object>) com.d.a.g.a(message);  
        } catch (com.d.a.b_2 e) {  
            e.printStackTrace();  
        }  
        if (map == null) {
            return;
        }
        
      String type=(String)map.get("type");  
    	// start, finish and url are not checked here; they go to SplashImageCallback unchanged,
    	// and any of them may be null.
    	String start=(String)map.get("startTime");
    	String finish=(String)map.get("endTime");
    	String url=(String)map.get("url");
    	String imgUrl=(String)map.get("imgUrl");
   	
    	Date date = new Date();
    	long nowTime=date.getTime();
    	// Besides imgUrl, the values 480, 800 and ARGB_8888 go into the request, and the callback
    	// also holds this receiver and the context.
    	com.android.volley.toolbox.ImageRequest imageRequest=new com.android.volley.toolbox.ImageRequest(imgUrl,new SplashImageCallback(this,context, url,start,finish) , 480, 800, Bitmap.Config.ARGB_8888,null);
		// The request runs on the shared RequestManager queue, and the decoded bitmap is delivered
		// to SplashImageCallback.
		RequestManager.getInstance(context).getRequestQueue().add(imageRequest);
    }
    /**
     * Filters by type, then routes the message. With the push setting on, types pair by index
     * with the checkboxes: "1" with settingCb0, "4" with settingCb1, "5" with settingCb2, "100"
     * with settingCb3Key. A type whose checkbox is off drops the message. Other or null types
     * always pass, and with the setting off nothing is filtered.
     */
    private void handleTypedMessage(final Context context, String message){
    	 HashMap<String, Object> map = null;  
         try {  
             // Same parse as in showBanner, repeated because the map is not shared between the two
             // methods.
             map = (HashMap<String, Object>) com.d.a.g.a(message);  
         } catch (com.d.a.b_2 e) {  
             e.printStackTrace();  
         }  
         if (map == null) {
             return;
         }
         
       String type=(String)map.get("type");  
    	String title=(String)map.get("title");

    	if(PrefUtils.getBoolean(context, Constants.SettingKeys.settingCbPushKey)){
    		boolean[] checks={PrefUtils.getBoolean(context, "settingCb0"),PrefUtils.getBoolean(context, "settingCb1"),
    				PrefUtils.getBoolean(context, "settingCb2"),PrefUtils.getBoolean(context, Constants.SettingKeys.settingCb3Key)};
    		String[] types={"1","4","5","100"};    		
        	for(int i=0;i<types.length;i++){
        		if(types[i].equals(type)&&!(checks[i])){
        			return;
        		}
        	}
    	}
		// main_tab is set to 2 only for messages that pass the type filter, before the foreground
		// check, so both paths below see it.
		PrefUtils.putInt(context, "main_tab",2);

    	// The foreground state is read once and reused, so the branch below does not call
    	// isAppInForeground again.
    	final boolean inForeground=AppForegroundUtil.isAppInForeground(context);
    	if(inForeground){
    		AppForegroundUtil.getTopActivityClassName(context);
    	}
    	if(inForeground){
    		// A running app receives the com.brisabex.xh.dopush broadcast instead of a
    		// notification, so the two outcomes never happen together.
    		Intent intent = new Intent("com.brisabex.xh.dopush");
            context.sendBroadcast(intent);
    	}else{
    		// title comes from the map and is null when the message has no "title" key.
    		NotificationHelper.showNotification(context, title,1);
    	}
    			
    }

    // 推送 SDK 回调，未处理
    @Override
    public void b(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    // 推送 SDK 回调，未处理
    @Override
    public void a(Context context, int errorCode, List<String> tags,
            String requestId) {
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void a(Context context, String title,
            String description, String customContentString) {
        // Notification click: the title, description and custom content are all folded into this
        // one string, and this string is what goes into the push log.
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
   	 
        // Empty or null custom content skips the JSON block, and updateContent still runs.
        if (!TextUtils.isEmpty(customContentString)) {
        	boolean[] checks={PrefUtils.getBoolean(context, "settingCb0"),PrefUtils.getBoolean(context, "settingCb1"),
    				PrefUtils.getBoolean(context, "settingCb2"),PrefUtils.getBoolean(context, Constants.SettingKeys.settingCb3Key)};
    		String[] types={"1","4","5","100"};
        	
        	for(int i=0;i<types.length;i++){
        		if(types[i].equals("")&&checks[i]){
        			return;
        		}
        	}
	            JSONObject customJson = null;
	            try {
	                // Malformed JSON is caught and printed, so updateContent below still runs.
	                customJson = new JSONObject(customContentString);
	                if (customJson.isNull("mykey")) {
	                    @SuppressWarnings("unused")
						String myvalue = customJson.getString("mykey");
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
        }
        this.updateContent(context,notifyString);
    }

    /**
     * 更新内容
     * @param context
     * @param content
     */
    private void updateContent(Context context, String content) {
    	Log.d(TAG, "updateContent");
        // Entries are joined with a newline only once the log already has content, so the first
        // entry has no leading blank line.
        String logText = "" + ApiKeyStore.pushLog;
        if (!logText.equals("")) {
            logText += "\n";
        }

        // With the pattern "HH-mm-ss", a click at 14:05:09 gives the prefix "14-05-09: ".
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        logText += content;
      
        // The grown string is written back to the static field, so the log lasts as long as the
        // process and grows with every click.
        ApiKeyStore.pushLog=logText ;
        
         // When the app is not in the task stack, MainActivity is started with extra flag=true;
         // otherwise WebViewActivityMsg is started from the application context. Both need
         // FLAG_ACTIVITY_NEW_TASK because a receiver context is not an activity.
         if (!AppForegroundUtil.isAppInTaskStack(context)) { 
        	Intent intent = new Intent();
        	intent.putExtra("flag", true);
        	intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             context.startActivity(intent);
           
         } else {
             Intent newIntent = new Intent();
             newIntent.setClass(context.getApplicationContext(), WebViewActivityMsg.class);
             newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.getApplicationContext().startActivity(newIntent);
       }
    }
    
    /**
     * Builds an auto-cancel Notification that opens MainActivity with the drawable id as extra
     * "moodimg". The title and text are fixed strings.
     */
    private void showNotification(int drawable, String message, boolean showFeelingNav, Context context) {    
        Notification notification = new Notification(drawable, message, System.currentTimeMillis());  
		  notification.flags=Notification.FLAG_AUTO_CANCEL;
        String contextTitle = "context title";    
        String contextText = "context text";    
        Intent notificationIntent = new Intent(context, MainActivity.class).putExtra("moodimg", drawable);    
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);          
        notification.setLatestEventInfo(context, contextTitle, contextText,contentIntent);  
       
       // When the app is in the foreground it also receives the dopush broadcast, and the
       // notification is posted either way.
       if(AppForegroundUtil.isAppInForeground(context)){
    	   Intent intent = new Intent("com.brisabex.xh.dopush");
           context.sendBroadcast(intent);
       }
       this.notificationManager.notify(NOTIFY_ID,  
                notification);  
    }    

    // 推送 SDK 回调，未处理
    @Override
    public void a(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    // 推送 SDK 回调，未处理
    @Override
    public void a(Context context, int errorCode, String requestId) {
    }
}
