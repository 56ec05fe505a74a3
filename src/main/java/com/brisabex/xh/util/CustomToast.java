/*
 * Thin factories over Toast.makeText; only showMessage shows its toast itself, always for the
 * short duration.
 */
package com.brisabex.xh.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toasts. Each make* returns the toast for the caller to show.
 */
public class CustomToast {

	/**
	 * Takes its text from a string resource id; makeResToast builds the same toast.
	 */
	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	public static Toast makeResToast(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	/**
	 * Takes its text directly; makeMessageToast builds the same toast.
	 */
	public static Toast makeTextToast(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeMessageToast(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	/** Shown in the middle of the screen, for results the user waited for. */
	public static Toast makeCustomToast(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// Zero offsets put the toast exactly in the centre of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	/**
	 * Fire-and-forget: the caller gets no Toast it could cancel.
	 */
	public static void showMessage(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
