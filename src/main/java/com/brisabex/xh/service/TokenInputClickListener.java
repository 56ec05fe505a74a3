/*
 * Handles the ok button of the token-error dialog. It reads the typed password, starts a login
 * with it through the exception's loginWithPassword, then keeps the dialog on screen.
 * LoginSuccessListener closes the dialog once the login succeeds.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brisabex.app.R;
import com.brisabex.xh.util.CustomToast;

import java.lang.reflect.Field;

 class TokenInputClickListener implements
   android.content.DialogInterface.OnClickListener {
  TokenInputClickListener(ApiException exception, View dialogView,Activity activity)
  {
    this.exception = exception;
    this.dialogView = dialogView;
   this.activity = activity;
  }
  final ApiException exception;
  final View dialogView;
  final Activity activity;
  public void onClick(DialogInterface dialog, int which) {
   String password = ((TextView) dialogView
     .findViewById(R.id.media_edit_text_txt)).getText()
     .toString();
   // An empty field only shows a toast, and the flag set below still keeps the dialog open so the
   // user can type again.
   if (TextUtils.isEmpty(password)) {
    CustomToast.makeText(activity,
      R.string.password_error, Toast.LENGTH_SHORT)
      .show();
   } else {
    // Passing dialog lets LoginSuccessListener restore its showing flag and dismiss it.
    exception.loginWithPassword(activity, password, dialog);
   }
   // 通过反射标记对话框未显示，使点击按钮后对话框不自动关闭
   try {
    Field field = dialog.getClass().getSuperclass()
      .getDeclaredField("mShowing");
    field.setAccessible(true);
    field.set(dialog, false);
   } catch (Exception e) {
    e.printStackTrace();
   }

  }
 }
