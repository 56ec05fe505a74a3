/*
 * ApiException.handleError posts this to the UI thread to show the exception's detail in a long
 * toast. The text is read when it runs, so a setDetail made after posting is what appears.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.widget.Toast;

 class ShowErrorRunnable implements Runnable {
  ShowErrorRunnable(ApiException exception, Activity activity)
  {
   this.exception = exception;
   this.activity = activity;
  }
  final ApiException exception;
  final Activity activity;
  public void run()
  {
   Toast.makeText(activity, exception.detail, Toast.LENGTH_LONG).show();
  }
 }
