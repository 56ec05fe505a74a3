/*
 * Handles the choose button: with nothing chosen it shows a prompt toast; otherwise it saves the
 * chosen entry's unionId to preferences and, depending on the launch Intent's enter_type extra,
 * opens either WxLoginMainActivity with the entry's unionName and WeChatNum or WebViewActivity at
 * the register address built from its unionId.
 */
package com.brisabex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.PrefUtils;

import java.util.HashMap;

class WxLoginChooseClickListener implements View.OnClickListener {

	final WxLoginChooseActivity activity;
	
	WxLoginChooseClickListener(WxLoginChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (WxLoginChooseActivity.selectedPosition == -1) {
			CustomToast.makeCustomToast(activity,
					activity.getString(R.string.alert_wxchoose),
					Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> map = activity.unionList
					.get(WxLoginChooseActivity.selectedPosition);
			// Saved before either branch, so the choice is stored whichever screen opens next.
			PrefUtils.putString(activity, "unionId", map
					.get("unionId").toString());
			Intent intent = activity.getIntent();
			// A missing Intent, missing extras, or a null or empty enter_type all lead to the
			// login screen; any other value leads to registration.
			if (intent == null || intent.getExtras() == null
					|| TextUtils.isEmpty(intent.getExtras()
							.getString("enter_type"))) {
				Intent loginIntent = new Intent(activity,
						WxLoginMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("unionName", map.get("unionName").toString());
				bundle.putString("WeChatNum", map.get("WeChatNum").toString());
				loginIntent.putExtras(bundle);
				activity.startActivity(loginIntent);
			} else {
				Intent registerIntent = new Intent();
				registerIntent.setClassName(activity, WebViewActivity.class.getName());
				// uri_register is a format string filled with the base URL and then the unionId.
				registerIntent.putExtra("uri", activity.getString(
						R.string.uri_register, AppConfig.getBaseUrl(), map
								.get("unionId").toString()));
				activity.startActivity(registerIntent);
			}
		}
	}

}
