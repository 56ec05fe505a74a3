/*
 * Builds one shared HttpClient and one HttpParams set on first use. Each has a synchronized
 * getter, so concurrent callers get the same instance, and both carry the same 20-second timeouts.
 */
package com.brisabex.xh.service;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client the API requests share, and the request parameters that carry its timeouts.
 */
public class HttpClientFactory {
	/**
	 * Milliseconds, used alike for connecting, reading and waiting for a pooled connection.
	 */
	private static final int TIMEOUT = 20000;
	private static HttpParams params;
	private static HttpClient client;

	public static synchronized HttpParams getParams() {
		if (params == null) {
			params = new BasicHttpParams();
			// These params reach only requests that callers pass them to; the client from
			// getClient takes its timeouts from RequestConfig instead.
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		}
		return params;
	}

	public static synchronized HttpClient getClient() {
		if (client == null) {
			// Plain http only: httpclient's SSL factory clashes with the framework's own
			// org.apache.http classes and cannot load beside them.
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// Allows up to 20 connections in total and per route, so all 20 may go to the one
			// server.
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(20);
			// The third timeout bounds the wait for a free pooled connection: a 21st concurrent
			// request waits up to 20 s.
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).setConnectionRequestTimeout(TIMEOUT).build();
			client = HttpClients.custom().setConnectionManager(manager)
					.setDefaultRequestConfig(config).build();
		}
		return client;
	}

}
