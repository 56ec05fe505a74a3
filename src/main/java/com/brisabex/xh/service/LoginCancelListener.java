/*
 * Runs when the user cancels the login progress dialog, and cancels every Volley request tagged
 * "tag", the tag ApiException.loginWithPassword sets.
 */
package com.brisabex.xh.service;

import android.content.DialogInterface;

 class LoginCancelListener implements DialogInterface.OnCancelListener {
  LoginCancelListener(ApiException exception,com.android.volley.RequestQueue requestQueue)
  {
   this.exception = exception;
   this.requestQueue = requestQueue;
  }
  final ApiException exception;
  final com.android.volley.RequestQueue requestQueue;
  public void onCancel(DialogInterface dialog) {
   requestQueue.cancelAll("tag");
   dialog.cancel();
  }
 }
