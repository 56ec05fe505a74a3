/*
 * Completes the password login started by ApiException.loginWithPassword. The reply becomes an
 * ApiResponse, and its token is saved and used to rebuild MainActivity.tabUrls. The password
 * dialog is then closed. A failure becomes a toast or, for an ApiException, goes through
 * handleError, and the progress dialog is dismissed in every case.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.brisabex.app.MainActivity;
import com.brisabex.app.R;
import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.PrefUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

 class LoginSuccessListener implements com.android.volley.Response.Listener<JSONObject> {
  LoginSuccessListener(ApiException exception, Activity activity, String password, DialogInterface dialog, ProgressDialog progressDialog) {
   this.exception = exception;
   this.activity = activity;
   this.password = password;
   this.dialog = dialog;
   this.progressDialog = progressDialog;
  }

  final ApiException exception;
  final Activity activity;
  final String password;
  final DialogInterface dialog;
  final ProgressDialog progressDialog;
  @Override
  public void onResponse(JSONObject result) {
   try {
    ApiResponse response=new ApiResponse((HashMap<String,Object>) com.d.a.g.a(result.toString()));
    PrefUtils.putString(activity, "token", response.getToken()).commit();
    String token = response.getToken();
    String api = AppConfig.getBaseUrl();
    // Cleared first so the list always holds exactly four URLs, for tabs 0 to 3 in order, each
    // built from the base URL and the new token.
    MainActivity.tabUrls.clear();
    MainActivity.tabUrls.add(activity.getString(R.string.uri_tab0, api, token));
    MainActivity.tabUrls.add(activity.getString(R.string.uri_tab1, api, token));
    MainActivity.tabUrls.add(activity.getString(R.string.uri_tab2, api, token));
    MainActivity.tabUrls.add(activity.getString(R.string.uri_tab3, api, token));
    // 恢复对话框的显示标记，使 dismiss 能真正关闭对话框
    try {
     // Reverses TokenInputClickListener, which set this flag to false to keep the dialog open. The
     // field is looked up on the dialog's superclass, and a failure is only printed.
     Field field = dialog.getClass().getSuperclass()
       .getDeclaredField("mShowing");
     field.setAccessible(true);
     field.set(dialog, true);
    } catch (Exception e) {
     e.printStackTrace();
    }
    CustomToast.makeText(activity,
      R.string.alert_variy_login_success,
      Toast.LENGTH_SHORT).show();
    dialog.dismiss();
   } catch (com.d.a.b_2 e) {
    e.printStackTrace();
    ErrorToaster.showErrorToast(activity, e);
   } catch (ApiException ex)
   {
    ex.handleError(activity);
   }catch (Exception e) {
    ErrorToaster.showErrorToast(activity, e);
   }finally {
    // Runs after every branch, so the progress dialog is always dismissed.
    progressDialog.dismiss();
   }
  }
 }
