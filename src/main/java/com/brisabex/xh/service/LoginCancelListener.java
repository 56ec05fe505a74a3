package com.brisabex.xh.service;

import android.content.DialogInterface;

 class LoginCancelListener implements DialogInterface.OnCancelListener {
  LoginCancelListener(ApiException exception,com.a.a.q requestQueue)
  {
   this.exception = exception;
   this.requestQueue = requestQueue;
  }
  final ApiException exception;
  final com.a.a.q requestQueue;
  public void onCancel(DialogInterface dialog) {
   requestQueue.a("tag");
   dialog.cancel();
  }
 }
