// Stand-in for the push SDK's message receiver: turns the broadcasts below into calls of the push callbacks.
package com.b.b.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Broadcasts (action: extras, all String unless marked) and the callback each one calls:
 * <pre>
 * com.b.b.action.BIND                errorCode (int), appid, userId, channelId, requestId
 *                                     -> a(context, errorCode, appid, userId, channelId, requestId)
 * com.b.b.action.UNBIND              errorCode (int), requestId -> a(context, errorCode, requestId)
 * com.b.b.action.MESSAGE             message, customContent -> a(context, message, customContent)
 * com.b.b.action.NOTIFICATION_CLICK  title, description, customContent
 *                                     -> a(context, title, description, customContent)
 * com.b.b.action.SET_TAGS            errorCode (int), successTags, failTags (String ArrayLists), requestId
 *                                     -> a(context, errorCode, successTags, failTags, requestId)
 * com.b.b.action.DEL_TAGS            same extras -> b(context, errorCode, successTags, failTags, requestId)
 * com.b.b.action.LIST_TAGS           errorCode (int), tags (String ArrayList), requestId
 *                                     -> a(context, errorCode, tags, requestId)
 * </pre>
 * A missing errorCode is 0, a missing String or list is null; other actions are ignored.
 */
public abstract class h extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int errorCode = intent.getIntExtra("errorCode", 0);
		String requestId = intent.getStringExtra("requestId");
		if ("com.b.b.action.BIND".equals(action)) {
			a(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
					intent.getStringExtra("channelId"), requestId);
		} else if ("com.b.b.action.UNBIND".equals(action)) {
			a(context, errorCode, requestId);
		} else if ("com.b.b.action.MESSAGE".equals(action)) {
			a(context, intent.getStringExtra("message"), intent.getStringExtra("customContent"));
		} else if ("com.b.b.action.NOTIFICATION_CLICK".equals(action)) {
			a(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("customContent"));
		} else if ("com.b.b.action.SET_TAGS".equals(action)) {
			a(context, errorCode, intent.getStringArrayListExtra("successTags"),
					intent.getStringArrayListExtra("failTags"), requestId);
		} else if ("com.b.b.action.DEL_TAGS".equals(action)) {
			b(context, errorCode, intent.getStringArrayListExtra("successTags"),
					intent.getStringArrayListExtra("failTags"), requestId);
		} else if ("com.b.b.action.LIST_TAGS".equals(action)) {
			a(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
		}
	}

	/** Bind result; errorCode 0 is success. */
	public abstract void a(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	/** Unbind result. */
	public abstract void a(Context context, int errorCode, String requestId);

	/** A pass-through message; customContentString is empty or JSON. */
	public abstract void a(Context context, String message, String customContentString);

	/** A click on a pushed notification; customContentString is empty or JSON. */
	public abstract void a(Context context, String title, String description, String customContentString);

	/** Set-tags result. */
	public abstract void a(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	/** Delete-tags result. */
	public abstract void b(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	/** List-tags result. */
	public abstract void a(Context context, int errorCode, List<String> tags, String requestId);
}
