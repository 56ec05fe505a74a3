/*
 * Used by ErrorToaster.showErrorToast to show ErrorToaster.unknownErrorMessage in a long toast,
 * reading the text when it runs on the UI thread.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.widget.Toast;

 final class ToastMessageRunnable implements Runnable {
  ToastMessageRunnable(Activity activity)
  {
   this.activity = activity;
  }
  final Activity activity;
  public void run()
  {
   Toast.makeText(activity, ErrorToaster.unknownErrorMessage,Toast.LENGTH_LONG).show();
  }
 }
