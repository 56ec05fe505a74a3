/*
 * Handles the Volley JSON reply for AppEnterActivity. The reply text goes to com.d.a.g.a, and the
 * cast result is wrapped in an ApiResponse. The configured channel id is then saved to preferences
 * under "channel".
 */
package com.brisabex.app;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.util.PrefUtils;

import java.util.HashMap;

import org.json.JSONObject;

class AppEnterListener implements com.android.volley.Response.Listener<JSONObject> {

	final AppEnterActivity activity;
	AppEnterListener(AppEnterActivity activity) { this.activity = activity; }

	@Override
	public void onResponse(JSONObject jsonObject) {

		try {

			@SuppressWarnings("unchecked")
			ApiResponse response = new ApiResponse((HashMap<String, Object>) com.d.a.g.a(jsonObject.toString()));
			// Reached only when building the ApiResponse did not throw. Any exception is printed
			// and swallowed, so nothing is stored in that case.
			PrefUtils.putString(activity, "channel", AppConfig.getChannelId());

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
