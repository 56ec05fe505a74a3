package com.brisabex.xh.service;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * JsonObjectRequest with three ways to set method and URL. The shortest constructor always POSTs
 * to EduServiceImp.server_address. The two-argument URL form leaves the choice to Volley, which
 * uses GET when jsonRequest is null and POST otherwise.
 */
public class ServerJsonRequest extends JsonObjectRequest {

	public ServerJsonRequest(int method, String url,
			JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	
	public ServerJsonRequest(String url,
			JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
	}
	
	public ServerJsonRequest(JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, EduServiceImp.server_address, jsonRequest, listener, errorListener);
	}
}
