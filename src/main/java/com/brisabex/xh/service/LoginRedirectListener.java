/*
 * Handles the ok button of the invalid-user dialog by starting LoginActivity and finishing the
 * current activities.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brisabex.app.LoginActivity;

 class LoginRedirectListener implements
   android.content.DialogInterface.OnClickListener {
  /**
   * ApiException.handleInvalidUser passes the same activity as both context and activity.
   */
  LoginRedirectListener(ApiException exception, Activity context, Activity activity)
  {
   this.exception = exception;
   this.context = context;
   this.activity = activity;
  }
  final ApiException exception;
  final Activity context;
  final Activity activity;

  public void onClick(DialogInterface dialog, int which) {
   Intent intent = new Intent();
   intent.setClassName(context, LoginActivity.class.getName());
   context.startActivity(intent);
   // Called after startActivity, so the launch comes from an activity that is still alive.
   // finishAffinity also closes the activities below this one that share its affinity.
   android.support.v4.app.ActivityCompat.finishAffinity(activity);
  }
 }
