package com.brisabex.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brisabex.xh.anim.AnimationHelper;
import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.service.ServerJsonRequest;
import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.view.DetectionSeqEditText;
import com.brisabex.xh.view.DialogUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Login by phone and password, and the entries to the WeChat union login and to registering,
 * which both choose a union first (WxLoginChooseActivity).
 */
public class LoginActivity extends ActionBarActivity implements View.OnClickListener {

	DetectionSeqEditText phoneEdit;
	DetectionSeqEditText passwordEdit;
	RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application) getApplication()).registerActivity(this);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.login);
		requestQueue = RequestManager.getInstance(this).getRequestQueue();
		// The login screen opens when a session has ended, so the next login builds the tab URLs
		// from its own token.
		MainActivity.tabUrls.clear();

		phoneEdit = (DetectionSeqEditText) findViewById(R.id.login_phone);
		passwordEdit = (DetectionSeqEditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_union).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_union:
			loadUnionList(null);
			break;
		case R.id.login_register:
			// WxLoginChooseClickListener opens the chosen union's register page for "enter_type".
			loadUnionList("register");
			break;
		}
	}

	/**
	 * An empty field shakes and nothing is sent.
	 */
	void login() {
		if (phoneEdit.isTextEmpty()) {
			AnimationHelper.shakeView(this, phoneEdit);
		} else if (passwordEdit.isTextEmpty()) {
			AnimationHelper.shakeView(this, passwordEdit);
		} else {
			String phone = phoneEdit.getTrimmedSeqString();
			String password = passwordEdit.getSeqString();
			ProgressDialog dialog = showProgressDialog(R.string.login_dialog_str);
			ServerJsonRequest request = new ServerJsonRequest(EduServiceImp.getInstanceService().login(phone,
					password, AppConfig.getAppId(), DeviceInfoUtil.getDeviceInfo(this)),
					new LoginListener(phone, dialog), new ErrorListener(dialog));
			request.setTag("tag");
			requestQueue.add(request);
		}
	}

	/**
	 * enterType is passed on as "enter_type" when not null.
	 */
	void loadUnionList(String enterType) {
		ProgressDialog dialog = showProgressDialog(R.string.login_union_loading);
		ServerJsonRequest request = new ServerJsonRequest(EduServiceImp.getInstanceService().unionList(),
				new UnionListListener(enterType, dialog), new ErrorListener(dialog));
		request.setTag("tag");
		requestQueue.add(request);
	}

	/**
	 * Back cancels the dialog and the requests tagged "tag"; a touch outside does not.
	 */
	private ProgressDialog showProgressDialog(int messageId) {
		ProgressDialog dialog = DialogUtils.createProgressDialog(this, messageId);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new CancelListener());
		dialog.show();
		return dialog;
	}

	class CancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			requestQueue.cancelAll("tag");
		}
	}

	/**
	 * Saves the token and the phone under "us" (ApiException logs in again with it and the
	 * password the user types), builds the tab URLs and opens the main screen.
	 */
	class LoginListener implements Response.Listener<JSONObject> {

		final String phone;
		final ProgressDialog dialog;

		LoginListener(String phone, ProgressDialog dialog) {
			this.phone = phone;
			this.dialog = dialog;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(JSONObject result) {
			try {
				ApiResponse response = new ApiResponse((HashMap<String, Object>) com.d.a.g.a(result.toString()));
				String token = response.getToken();
				PrefUtils.putString(LoginActivity.this, Constants.SettingKeys.tokenKey, token)
						.putString("us", phone).commit();
				MainActivity.setTabUrls(LoginActivity.this, token);
				CustomToast.makeText(LoginActivity.this, R.string.alert_variy_login_success, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				ActivityCompat.finishAffinity(LoginActivity.this);
			} catch (com.d.a.b_2 e) {
				e.printStackTrace();
				ErrorToaster.showErrorToast(LoginActivity.this, e);
			} catch (ApiException e) {
				// A refusal shows the server's message.
				e.handleError(LoginActivity.this);
			} catch (Exception e) {
				ErrorToaster.showErrorToast(LoginActivity.this, e);
			} finally {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Opens the union grid with the server's union list.
	 */
	class UnionListListener implements Response.Listener<JSONObject> {

		final String enterType;
		final ProgressDialog dialog;

		UnionListListener(String enterType, ProgressDialog dialog) {
			this.enterType = enterType;
			this.dialog = dialog;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(JSONObject result) {
			try {
				ApiResponse response = new ApiResponse((HashMap<String, Object>) com.d.a.g.a(result.toString()));
				Bundle bundle = new Bundle();
				bundle.putSerializable("unionList", response.getUnionList());
				if (enterType != null) {
					bundle.putString("enter_type", enterType);
				}
				Intent intent = new Intent(LoginActivity.this, WxLoginChooseActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (com.d.a.b_2 e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.handleError(LoginActivity.this);
			} catch (Exception e) {
				ErrorToaster.showErrorToast(LoginActivity.this, e);
			} finally {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Without a network the connection hint shows, otherwise Volley's message.
	 */
	class ErrorListener implements Response.ErrorListener {

		final ProgressDialog dialog;

		ErrorListener(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (!com.brisabex.xh.util.AppConfig.networkConnected) {
				CustomToast.makeResToast(LoginActivity.this, R.string.check_connection, Toast.LENGTH_SHORT).show();
			} else {
				CustomToast.makeTextToast(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
		}
	}
}
