/*
 * Volley success callback for login. When the response builds an ApiResponse without an exception,
 * its token is saved under the token preference key and the login screen's onClick is called with
 * the stored view; exceptions are reported by type, and the dialog closes in every case.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.view.View;

import com.android.volley.Response;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.PrefUtils;

import java.util.HashMap;

import org.json.JSONObject;

class WxLoginSuccessListener implements Response.Listener<JSONObject> {

	final WxLoginMainActivity.LoginClickListener holder;
	final View view;
	final ProgressDialog dialog;
	
	WxLoginSuccessListener(WxLoginMainActivity.LoginClickListener holder,
			View view, ProgressDialog dialog) {
		this.holder = holder;
		this.view = view;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject response) {
		try {
			ApiResponse resp = new ApiResponse((HashMap<String, Object>) com.d.a.g
					.a(response.toString()));
			// Saved before onClick, so the token is in preferences by the time that call starts.
			PrefUtils.putString(holder.wxLoginMainActivity,
					Constants.SettingKeys.tokenKey, resp.getToken());
			holder.wxLoginMainActivity.onClick(view);
		} catch (com.d.a.b_2 e) {
			// A com.d.a.b_2 exception only prints its stack trace, with no toast.
			e.printStackTrace();
		} catch (ApiException e) {
			e.handleError(holder.wxLoginMainActivity);
		} catch (Exception e) {
			ErrorToaster.showErrorToast(holder.wxLoginMainActivity, e);
		} finally {
			dialog.dismiss();
		}
	}

}
