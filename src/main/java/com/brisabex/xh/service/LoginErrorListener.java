/*
 * Handles a failed Volley login request: it shows a short toast with the reason, then always
 * dismisses the progress dialog from ApiException.loginWithPassword.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.brisabex.app.R;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

 class LoginErrorListener implements com.android.volley.Response.ErrorListener {
  LoginErrorListener(ApiException exception, Activity activity, ProgressDialog progressDialog) {
   this.exception = exception;
   this.activity = activity;
   this.progressDialog = progressDialog;
  }
  final ApiException exception;
  final Activity activity;
  final ProgressDialog progressDialog;
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
   // With no connection, a fixed check-connection text is shown; otherwise the toast shows the
   // Volley error's own message.
   if (!AppConfig.networkConnected) {
    CustomToast.makeResToast(activity,
      R.string.check_connection, Toast.LENGTH_SHORT).show();
   } else {
    CustomToast.makeTextToast(activity,
      error.getMessage(), Toast.LENGTH_SHORT).show();
   }
   progressDialog.dismiss();
  }
 }
