/*
 * Lazily builds one Apache HttpClient for the whole process, with 60-second connect and read
 * timeouts and with http registered on port 80 and https on port 443. The thread-safe connection
 * manager lets several threads send requests through that one client at once.
 */
package com.aldalin.dlpaysdk.net;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientHelper {

	/** 连接和读取超时，与HttpsHandler的60秒一致 */
	private static final int TIMEOUT = 60 * 1000;

	private static HttpClient httpClient;

	/**
	 * 共用的HttpClient，多个请求线程可同时使用
	 */
	public static synchronized HttpClient getHttpClient() {
		// The method is synchronized, so two first callers cannot each build a client; every later
		// call returns the same instance.
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return httpClient;
	}
}
