/*
 * Shows the fixed unknownErrorMessage in a long toast on the UI thread, whatever exception is
 * passed.
 */
package com.brisabex.xh.service;

import android.app.Activity;

public class ErrorToaster {

	public static String unknownErrorMessage = "未知错误";

	public static void showErrorToast(Activity activity,Exception e)
	{
		activity.runOnUiThread(new ToastMessageRunnable(activity));
	}

}
