/*
 * Builds and posts the app's single message notification, and removes it again. showNotification
 * assembles a big-text notification with a title, a body from string resources, the app icon, a
 * tap action that opens AppEnterActivity, and share and reply actions, then hands it to
 * postNotification. Posting and cancelling use the same fixed tag and id, so each new notification
 * replaces the one already shown and cancelNotification clears whichever one is current.
 */
package com.brisabex.xh.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brisabex.app.AppEnterActivity;
import com.brisabex.app.R;

public class NotificationHelper {

	/**
	 * This tag, together with id 0 (or the tag's hashCode as the id on old platforms), is the key
	 * the notification is posted and cancelled under.
	 */
	private static final String TAG = "NewMessage";

	/**
	 * notificationId does not identify the notification; it only reaches setNumber, so passing 3
	 * shows the count 3.
	 */
	public static void showNotification(Context context, String title,
			int notificationId) {

		Resources res = context.getResources();

		Bitmap picture = BitmapFactory.decodeResource(res,
				R.drawable.icon);

		String dummyBodyText = res
				.getString(R.string.new_message_notification_placeholder_text_template);

		Intent actionIntent = new Intent(Intent.ACTION_MAIN);
		actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		actionIntent.setClassName(context, context.getClass().getName());
		actionIntent.setClass(context, AppEnterActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and updates
		// its extras instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		postNotification(
				context,
				new NotificationCompat.Builder(context)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(dummyBodyText)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setLargeIcon(picture)
				.setTicker(title)
				.setNumber(notificationId)
				.setContentIntent(contentIntent)
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(dummyBodyText)
								.setBigContentTitle(title)
								.setSummaryText("Dummy summary text"))
				.addAction(
						R.drawable.ic_action_stat_share,
						res.getString(R.string.action_share),
						PendingIntent
								.getActivity(
										context,
										0,
										Intent.createChooser(new Intent(
												Intent.ACTION_SEND).setType(
												"text/plain").putExtra(
												Intent.EXTRA_TEXT,
												"Dummy text"),
												"Dummy title"),
										PendingIntent.FLAG_UPDATE_CURRENT))
				.addAction(R.drawable.ic_action_stat_reply,
						res.getString(R.string.action_reply), null)
				.setAutoCancel(true).build());
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static void postNotification(Context context, Notification note) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// API 5 and later accept a tag plus an id; older releases take only an int id, so the
		// tag's hash is used as that id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			notificationManager.notify(TAG, 0, note);
		} else {
			notificationManager.notify(TAG.hashCode(), note);
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void cancelNotification(Context context) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// This must mirror the branch in postNotification so that the same key is cancelled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			notificationManager.cancel(TAG, 0);
		} else {
			notificationManager.cancel(TAG.hashCode());
		}
	}
}
