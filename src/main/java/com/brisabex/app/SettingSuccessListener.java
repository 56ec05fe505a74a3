/*
 * Volley success callback for the push-settings request. The response text is passed to
 * com.d.a.g.a to build an ApiResponse; only if that throws nothing are preferences saved, a
 * message shown and the screen finished. Each exception type is reported its own way, and the
 * dialog closes in every case.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.CustomToast;

import java.util.HashMap;

import org.json.JSONObject;

class SettingSuccessListener implements Response.Listener<JSONObject> {

	final SettingActivity activity;
	final ProgressDialog dialog;
	
	SettingSuccessListener(SettingActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject response) {
		try {
			ApiResponse resp = new ApiResponse((HashMap<String, Object>) com.d.a.g
					.a(response.toString()));
			// Preferences are written only after the ApiResponse is built without an exception, so
			// a failed response leaves them unchanged.
			activity.savePushPreferences();
			CustomToast.showMessage(activity.getApplicationContext(),
					activity.getString(R.string.newgoods_success));
			activity.finish();
		} catch (com.d.a.b_2 e) {
			e.printStackTrace();
			ErrorToaster.showErrorToast(activity, e);
		} catch (ApiException e) {
			// An ApiException handles its own reporting, with the activity as context.
			e.handleError(activity);
		} catch (Exception e) {
			ErrorToaster.showErrorToast(activity, e);
		}finally{
			dialog.dismiss();
		}
	}

}
