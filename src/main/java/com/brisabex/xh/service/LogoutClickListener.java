/*
 * Logs the user out from the token-error dialog's close button. It clears the saved token and
 * password in one committed edit, runs the application's exit routine, and starts LoginActivity.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brisabex.app.LoginActivity;
import com.brisabex.app._Application;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.util.PrefUtils;

 class LogoutClickListener implements
   android.content.DialogInterface.OnClickListener {
  LogoutClickListener(ApiException exception, Activity activity)
  {
   this.exception = exception;
   this.activity = activity;
  }
  final ApiException exception;
  final Activity activity;

  public void onClick(DialogInterface dialog, int which) {
   PrefUtils.putString(activity,
     Constants.SettingKeys.tokenKey, "").putString("pw","").commit();
   ((_Application) activity.getApplicationContext()).exit();
   activity.startActivity(new Intent(activity, LoginActivity.class));
  }
 }
