/*
 * A runtime exception that carries an error code and a display text, and also drives how the app
 * reacts to that error. Every new instance is queued to an ErrorLogWriter on the thread pool, so
 * each one is appended to the error log file. handleError either shows the text as a toast or, for
 * the invalid-user code, wipes the stored credentials and sends the user to LoginActivity. The
 * token-error dialog path collects a password and calls loginWithPassword, whose Volley listeners
 * are small classes in this package that keep a reference back to the exception.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brisabex.app.R;
import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.view.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ApiException extends RuntimeException {

	public static final String NETWORK_UNAVAILABLE_TEXT = "网络连接不可用";
	/**
	 * ApiRequester raises 3002 when UTF-8 encoding fails, 3003 when the request or reply cannot be
	 * converted, 3004 on a connect timeout, 3005 on an HTTP protocol error, 3006 on other I/O
	 * while sending, 3007 on a non-200 status and 3008 when the reply body cannot be read.
	 */
	public static final String ERROR_CODE_3001 = "3001";
	public static final String ERROR_CODE_3002 = "3002";
	public static final String ERROR_CODE_3003 = "3003";
	public static final String ERROR_CODE_3004 = "3004";
	public static final String ERROR_CODE_3005 = "3005";
	public static final String ERROR_CODE_3006 = "3006";
	public static final String ERROR_CODE_3007 = "3007";
	public static final String ERROR_CODE_3008 = "3008";


	public static String CONNECTION_TIMEOUT_TEXT = "连接超时";
	public static String UNKNOWN_ERROR_TEXT = "未知错误";
	public static String NETWORK_ERROR_TEXT = "网络错误";

	private static final long serialVersionUID = -2705994568992439247L;
	private String code;
	String detail;

	public ApiException(String code, String detail) {
		this.code = code;
		this.detail = detail;
		// The fields are assigned before the writer is queued, so the log entry built by toString
		// on the other thread always has the code and detail.
		ThreadPoolUtils.execute(new ErrorLogWriter(this));
		printStackTrace();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the detail text and not a message passed to the superclass, which this class never
	 * sets; ErrorLogWriter writes this text as the second part of its entry.
	 */
	public String getMessage() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String toString() {
		// The stack trace is filled in at construction, so element 0 is the frame that created the
		// exception, such as ApiRequester.postRequest. The timestamp is the time toString is
		// called, not the time of the error.
		StackTraceElement stackTraceElement = this.getStackTrace()[0];
		return "error info:\n" + "at:" + stackTraceElement.toString()
				+ this.code + "," + this.detail
				+ "--"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n";
	}

	public void showToast(Activity activity)
	{
		// Posting to the UI thread lets callers on worker threads, such as code that ran
		// ApiRequester.request, show the toast.
		activity.runOnUiThread(new ShowMessageRunnable(this, activity));
	}

	/**
	 * 错误码 100097 表示用户身份失效，需要重新登录；其余错误直接提示
	 */
	public void handleError(Activity context)
	{
		if("100097".equals(this.code)){
			handleInvalidUser(context);
		}
		else
		{
			context.runOnUiThread(new ShowErrorRunnable(this, context));
		}

	}

	/**
	 * Must run on the UI thread, because it replaces the content view and shows a dialog directly
	 * without posting.
	 */
	private void handleInvalidUser(Activity context) {
		// Clears the saved token and the saved password in one committed edit, so neither is left
		// stored when the user reaches the login screen.
		PrefUtils.putString(context, Constants.SettingKeys.tokenKey, "").putString("pw","").commit();
		ImageView contentView = new ImageView(context);
		contentView.setScaleType(ImageView.ScaleType.CENTER);
		contentView.setImageResource(R.drawable.ic_launcher);
		// Replacing the screen with the launcher icon keeps the old content from showing behind
		// the dialog.
		context.setContentView(contentView);
		PrefUtils.putInt(context, "main_tab", 0);
		PrefUtils.putString(context,"token","");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("用户身份失效！请重新登录").setNegativeButton("ok",
				new LoginRedirectListener(this, context, context));
		// The dialog cannot be cancelled, so the only way out is the ok button. Its
		// LoginRedirectListener opens LoginActivity and finishes the current activities.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Asks for the password in layout_token_error. The positive button passes the password to
	 * TokenInputClickListener, which calls loginWithPassword and keeps the dialog open. The close
	 * button logs out through LogoutClickListener.
	 */
	private void showTokenErrorDialog(Activity context) {
		View viewDialog = LayoutInflater.from(context).inflate(
				R.layout.layout_token_error, null);

		new AlertDialog.Builder(context)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(R.string.alert_dialog_token_error)
				.setView(viewDialog)
				.setPositiveButton(R.string.alert_dialog_ok,
						new TokenInputClickListener(this, viewDialog, context))
				.setNegativeButton(R.string.close,
						new LogoutClickListener(this, context)).setCancelable(false)
				.create().show();
	}

	/**
	 * Sends the login asynchronously through the Volley queue, using the user name stored under
	 * "us" and the typed password. dialog is the password dialog, passed on so
	 * LoginSuccessListener can close it once the login succeeds.
	 */
	final void loginWithPassword(Activity context, String password,
								 DialogInterface dialog) {

		com.android.volley.RequestQueue requestQueue = RequestManager
				.getInstance(context).getRequestQueue();
		String unionId = AppConfig.getAppId();
		final ProgressDialog progressDialog = DialogUtils
				.createProgressDialog(context, R.string.login_dialog_str);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Cancelling the progress dialog cancels every queued request tagged "tag", which includes
		// the request added below.
		progressDialog.setOnCancelListener(new LoginCancelListener(this,
				requestQueue));
		progressDialog.show();
		// This only builds the login JSON; EduServiceImp.login records "login" as the request type
		// from its own method name.
		JSONObject requestMap = EduServiceImp
				.getInstanceService()
				.login(PrefUtils.getString(context,"us"), password, unionId,
						DeviceInfoUtil.getDeviceInfo(context));

		ServerJsonRequest serverJsonRequest = new ServerJsonRequest(requestMap,
				new LoginSuccessListener(this, context, password, dialog, progressDialog),
				new LoginErrorListener(this,context, progressDialog));
		// Must match the tag that LoginCancelListener cancels.
		serverJsonRequest.setTag("tag");
		requestQueue.add(serverJsonRequest);
	}

}
