/*
 * Wraps a server reply already parsed into a HashMap. It copies the token, retCode and message as
 * strings and keeps the result payload as a raw Object. Both constructors end in checkSuccess, so
 * a reply whose retCode is not SUCCESS_CODE throws ApiException instead of producing an instance.
 * The result getters cast the payload to maps or lists, and notifyObserver reports completion on
 * the UI thread.
 */
package com.brisabex.xh.service;

import android.app.Activity;
import android.text.TextUtils;

import com.brisabex.xh.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;

public class ApiResponse {

	private static final String SUCCESS_CODE = "000000";
	private static final String TOKEN_KEY = "token";
	private String token;
	private static final String RET_CODE_KEY = "retCode";
	private String retCode;
	private static final String MESSAGE_KEY = "message";
	private String message;
	private static final String RESULT_KEY = "result";
	
	private Object result;

	public ApiResponse(HashMap<String, Object> rs) {
		populateFields(rs);
		checkSuccess();
	}

	/**
	 * When resultKey is non-empty, result is narrowed to that entry before the success check, so
	 * the reply's result must then be a HashMap.
	 */
	public ApiResponse(HashMap<String, Object> response, String resultKey) {
		populateFields(response);
		if (!TextUtils.isEmpty(resultKey)) {
			result = ((HashMap<String, Object>) result).get(resultKey);
		}
		checkSuccess();
	}

	/**
	 * toString is called on the token, retCode and message values, so a missing key or a null
	 * value throws NullPointerException. Result may be absent and then stays null.
	 */
	private void populateFields(HashMap<String, Object> rs) {
		token = rs.get(TOKEN_KEY).toString();
		retCode = rs.get(RET_CODE_KEY).toString();
		message = rs.get(MESSAGE_KEY).toString();
		result = rs.get(RESULT_KEY);
	}

	/**
	 * Also copies a non-null token into AppConfig.token, so calling this getter is what publishes
	 * the token.
	 */
	public String getToken() {
		if(token != null)
			AppConfig.token = token;
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public static String getTokenKey() {
		return TOKEN_KEY;
	}
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public ArrayList<HashMap<String, Object>> getResultList(String key) {
		return (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>)result).get(key);
	}
	public Object getResult() {
		return result;
	}
	public void setResult(Object dataSet) {
		this.result = dataSet;
	}
	
	public HashMap<String, Object> getResultMap(){
		return (HashMap<String, Object>) result;
	}

	public ArrayList<HashMap<String, Object>> getUnionList() {
		return (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>)result).get("unionList");
	}

	public boolean checkSuccess() {
		if (!SUCCESS_CODE.equals(retCode)) {
			throw new ApiException(retCode, message);
		}
		return true;
	}
	
	/**
	 * The observer is only notified on the activity's UI thread. A null observer is skipped.
	 */
	public void notifyObserver(Activity activity, Observer observer){
		if(observer != null){
			activity.runOnUiThread(new ObserverNotifyTask(this, observer));
		}
	}
}
