/*
 * Handles the media list reply. It logs the raw JSON, builds an ApiResponse from the result of
 * com.d.a.g.a, stores the response result as the activity's mediaList and opens dialog 13. A b_2
 * failure or any other exception shows an error toast, and an ApiException runs its own handler.
 * The progress dialog is dismissed on every path.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class MediaListCallback implements com.android.volley.Response.Listener<JSONObject> {

	final MediaEditTextActivity activity;
	final ProgressDialog progressDialog;

	MediaListCallback(MediaEditTextActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject jsonObject) {

		try {
			LogUtil.log("EduServiceImp;\n", jsonObject.toString());
            ApiResponse response = new ApiResponse(
                    (HashMap<String, Object>) com.d.a.g.a(jsonObject.toString()));
            // mediaList is set before showDialog(13) because MediaTypeClickListener later reads
            // name and id from it by the clicked index. A result of another shape fails the cast
            // and is caught by the last catch.
            activity.mediaList = (ArrayList<HashMap<String, Object>>) response.getResult();

            activity.showDialog(13);
		} catch (com.d.a.b_2 e) {
			e.printStackTrace();
			ErrorToaster.showErrorToast(activity, e);
		} catch (ApiException e) {
			e.handleError(activity);
		} catch (Exception e) {
			ErrorToaster.showErrorToast(activity, e);
		} finally {
			progressDialog.dismiss();
		}
	}
}
