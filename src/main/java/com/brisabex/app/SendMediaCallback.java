/*
 * Volley success handler for sending media. It re-enables the menu item, cancels the requests
 * tagged "tag", restarts the queue and builds an ApiResponse from the reply. After that it shows a
 * success toast, sets result 101 and finishes the activity. A b_2 failure is only printed, an
 * ApiException runs its handler and other exceptions toast. The progress dialog is dismissed in
 * the finally block.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

class SendMediaCallback implements com.android.volley.Response.Listener<JSONObject> {

	final MediaEditTextActivity activity;
	final MenuItem menuItem;
	final com.android.volley.RequestQueue requestQueue;
	final ProgressDialog progressDialog;

	SendMediaCallback(MediaEditTextActivity activity, MenuItem menuItem, com.android.volley.RequestQueue requestQueue, ProgressDialog progressDialog) {
		this.activity = activity;
		this.menuItem = menuItem;
		this.requestQueue = requestQueue;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			// This runs before anything that can throw, so the item is enabled again on every
			// path.
			menuItem.setEnabled(true);
			requestQueue.cancelAll("tag");
			requestQueue.start();
			@SuppressWarnings("unchecked")
			ApiResponse response = new ApiResponse((HashMap<String, Object>) com.d.a.g.a(jsonObject.toString()));
			LogUtil.log("EduServiceImp1;\n", jsonObject.toString());

            CustomToast.makeCustomToast(activity, activity.getString(R.string.alert_send_shop_success), Toast.LENGTH_LONG).show();
			// 101 is the result code that WebViewActivityMsg.onActivityResult answers with a
			// reload.
			activity.setResult(101);
			activity.finish();
		} catch (com.d.a.b_2 e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.handleError(activity);
		} catch (Exception e) {
			ErrorToaster.showErrorToast(activity, e);
		} finally {
			progressDialog.dismiss();
		}
	}
}
