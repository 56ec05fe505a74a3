/*
 * Makes one blocking API call. The arguments are wrapped with the request type and the current
 * token, URL-encoded, posted to SERVER_ADDRESS with the HttpClientFactory client, and the
 * converted reply is wrapped in an ApiResponse. Every failure, from encoding to a non-200 status,
 * surfaces as an ApiException with a code from 3002 to 3008, and that exception logs itself.
 */
package com.brisabex.xh.service;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApiRequester {
	

	private static final String KEY_TYPE = "type";
	private static final String KEY_PARAMS = "params";
	private static final String KEY_TOKEN = "token";
	private static final String CHARSET_UTF8 = "utf-8";
	public  static final String SERVER_ADDRESS = AppConfig.getBaseUrl()
	+ "/index.php/unionPortNew";
	
	private String currentMethodName()
	{
		// Frame 0 is this method, 1 is encodeRequest, 2 is request and 3 is the caller of request,
		// so a call from EduServiceImp.update gives the type "update". request must therefore be
		// called directly from the method whose name is the server type.
		return new Throwable().getStackTrace()[3].getMethodName();
	}

	/*
	 * 返回相同的接口地址
	 */
	public String getServerAddress() {
		return SERVER_ADDRESS;
	}

	@SuppressWarnings("unchecked")
	public ApiResponse request(Map args)
	{
		String requestString = encodeRequest(args);
		Object response = postRequest(requestString);
		LogUtil.log(ApiRequester.class,"responseObj:"+response+"\n");
		// The converted reply must be a HashMap; anything else makes this cast throw
		// ClassCastException.
		return new ApiResponse((HashMap<String, Object>) response);
	}

	/*
	 * 只用于封装公共参数的网络请求
	 */
	@SuppressWarnings("unchecked")
	private String encodeRequest(Map args)
	{
		Map tokenRequestMap = new HashMap();
		tokenRequestMap.put(KEY_TYPE, currentMethodName());
		tokenRequestMap.put(KEY_TOKEN, com.brisabex.xh.util.AppConfig.token);
		tokenRequestMap.put(KEY_PARAMS, args);
		String requestString;
		try {
			requestString = com.d.a.g.a(tokenRequestMap);
			LogUtil.log(ApiRequester.class,"request address\n"+SERVER_ADDRESS+"\n");
			requestString = URLEncoder.encode(requestString, CHARSET_UTF8);
			// The caller's map, which for EduServiceImp is the per-thread requestArgs, is cleared
			// only after encoding succeeds, leaving an empty map for the next call on that thread.
			args.clear();
			tokenRequestMap.clear();
		} catch (UnsupportedEncodingException e) {
			throw new ApiException(ApiException.ERROR_CODE_3002,
					ApiException.UNKNOWN_ERROR_TEXT);
		} catch (com.d.a.b_2 e) {
			throw new ApiException(ApiException.ERROR_CODE_3003,
					ApiException.UNKNOWN_ERROR_TEXT);
		}
		return requestString;
	}
	
	/*
	 * 只封装登录请求（type 为 login）的 JSON 字符串，不发起网络请求
	 */
	@SuppressWarnings("unchecked")
	public String encodeLoginRequest(Map args, String token)
	{
		String requestString;
		// Unlike encodeRequest, the type is fixed to "login" and the token comes from the caller.
		// The result is not URL-encoded, nothing is posted, and args is left unchanged.
		Map tokenRequestMap = new HashMap();
		tokenRequestMap.put(KEY_TYPE, "login");
		tokenRequestMap.put(KEY_TOKEN, token);
		tokenRequestMap.put(KEY_PARAMS, args);
		try {
			requestString = com.d.a.g.a(tokenRequestMap);
		} catch (com.d.a.b_2 e) {
			throw new ApiException(ApiException.ERROR_CODE_3003,
					ApiException.UNKNOWN_ERROR_TEXT);
		}
		return requestString;
	}

	@SuppressWarnings("unchecked")
	private Object postRequest(String requestString) {
		String responseString;
		HttpResponse response;
		HttpPost post = new HttpPost(SERVER_ADDRESS);
		post.setParams(HttpClientFactory.getParams());
		int statusCode;
		try {
			StringEntity entity = new StringEntity(requestString,
					CHARSET_UTF8);
			post.setEntity(entity);
			response = HttpClientFactory.getClient().execute(post);
		} catch (ConnectTimeoutException e) {
			LogUtil.log(ApiRequester.class, "connection timeout..");
			throw new ApiException(ApiException.ERROR_CODE_3004,
					ApiException.CONNECTION_TIMEOUT_TEXT);
		} catch (ClientProtocolException e) {
			throw new ApiException(ApiException.ERROR_CODE_3005,
					ApiException.UNKNOWN_ERROR_TEXT);
		} catch (IOException e) {
			throw new ApiException(ApiException.ERROR_CODE_3006,
					ApiException.UNKNOWN_ERROR_TEXT);
		}
		statusCode = response.getStatusLine().getStatusCode();
		LogUtil.log(ApiRequester.class, "request statusCode:");
		// Any other status stops the call before the body is read. For example, a 500 reply gives
		// code 3007 with NETWORK_ERROR_TEXT followed by "500" as the detail.
		if (statusCode != 200) {
			throw new ApiException(ApiException.ERROR_CODE_3007,
					ApiException.NETWORK_ERROR_TEXT
							+ String.valueOf(statusCode));
		}
		try {
			responseString = EntityUtils.toString(response.getEntity());
			// The body is parsed as a JSONObject first, so a non-JSON reply throws JSONException
			// and falls to the last branch as code 3003. Only a failure while reading the entity
			// gives 3008.
			return com.d.a.g.a(new JSONObject(responseString).toString());
		} catch (IOException e) {
			throw new ApiException(ApiException.ERROR_CODE_3008,
					ApiException.UNKNOWN_ERROR_TEXT);
		} catch (Exception e) {
			throw new ApiException(ApiException.ERROR_CODE_3003,
					ApiException.UNKNOWN_ERROR_TEXT);
		}
	}
}
