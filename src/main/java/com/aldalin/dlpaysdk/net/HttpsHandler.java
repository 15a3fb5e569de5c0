/*
 * Runs HTTP requests on background threads and reports their progress back through this Handler's
 * message queue. A getHttpsResponse or postHttp call first checks connectivity, showing a dialog
 * when offline, then starts a thread that sends RESPONSE_START, performs the request and sends one
 * result code with the reply text in obj; handleMessage dispatches each code to an overridable
 * callback on the handler's thread. The JSON path decodes and decrypts the reply, keeps its
 * cashUrl in a static field and saves the server's cookie in SharedPreferences for the next
 * request. ctx and loadingDialog are instance fields set by each call, and worker threads read ctx
 * later for cookies, so a later call changes the context they use.
 */
package com.aldalin.dlpaysdk.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.aldalin.dlpaysdk.encryutil.RSAUtil;
import com.aldalin.dlpaysdk.javabase64.Base64Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * 异步请求数据
 *
 */
public class HttpsHandler extends Handler {
	
	public static final String TAG = HttpsHandler.class.getSimpleName();
	private ProgressDialog loadingDialog;
	
	/**
	 * Static, so getUrls returns the last cashUrl parsed by any instance; it stays null until a
	 * reply holds one.
	 */
	private static String cashUrl = null;
	public static final int REQUEST_DEFAULT = 0;
	public static final int REQUEST_GET_MSG = REQUEST_DEFAULT + 1;
	public static final int REQUEST_REGISTER = REQUEST_DEFAULT + 2;

	/**
	 * The what codes the worker threads send; handleMessage maps each handled one to a callback.
	 */
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_START = 1;
	public static final int RESPONSE_ERROR = 2;
	public static final int RESPONSE_FAILURE = 3;
	/**
	 * Codes 4 and 5 have no case in handleMessage, so a message with either reaches the default
	 * branch and throws.
	 */
	public static final int RESPONSE_CONNECT_TIMEOUT = 4;
	public static final int RESPONSE_RECEIVE_TIMEOUT = 5;
	public static final int RESPONSE_LOGINOUT = 6;
	public static final int RESPONSE_SUCCESSES = 7;

	
	/**
	 * These share values with RESPONSE_RECEIVE_TIMEOUT and RESPONSE_LOGINOUT, so a message's what
	 * alone cannot tell them apart.
	 */
	public static final int NOTLOGIN = 5; // 登陆失效
	public static final int NETERROR = 6; // 网络连接问题

	private SharedPreferences cookiePreferences;

	private Context ctx;
	/**
	 * Set only by the dialog branch of the five-argument getHttpsResponse.
	 */
	private Thread thread;


	/**
	 * The Handler binds to the Looper of the creating thread, so it must be built on a thread that
	 * has one, and all callbacks then run there.
	 */
	public HttpsHandler() {
	}

	

	/**
	 * http交互成功，回调方法
	 */
	public void onHttpSuccess(Message msg) {
	}
	/**
	 * Receives RESPONSE_SUCCESSES, sent when the decrypted reply's respCode is "1000", while "200"
	 * goes to onHttpSuccess; obj holds the decrypted text and arg1 the dialog flag.
	 */
	public void onHttpSuccesses(Message msg) {
	}

	/**
	 * http start 回调方法
	 */
	public void onHttpStart(Message msg) {

	}

	/**
	 * http error 回调方法
	 */
	public void onHttpError(Message msg) {

	}

	/**
	 * http failure 回调方法
	 */
	public void onHttpFailure(Message msg) {
		// Shows a toast only for a null message and needs ctx already set by a request call; a
		// non-null message does nothing unless a subclass overrides this.
		if(msg == null){
			Toast.makeText(ctx, "网络通信错误", Toast.LENGTH_SHORT).show();
		}
		if(msg == null){
			return;
		}
	}

	
	/**
	 * 会话过期回调方法
	 * **/
	public void onHttpSessionTimeOut(Message msg) {
		if(msg == null){
			return;
		}
	}
	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RESPONSE_SUCCESS:
			onHttpSuccess(msg);
			break;
		case RESPONSE_START:
			onHttpStart(msg);
			break;
		case RESPONSE_ERROR:
			onHttpError(msg);
			break;
		case RESPONSE_FAILURE:
			onHttpFailure(msg);
			break;

		case RESPONSE_LOGINOUT:
			onHttpSessionTimeOut(msg);
			break;
		case RESPONSE_SUCCESSES:
			onHttpSuccesses(msg);
			break;
		default:
			// Runs on the handler's thread, so the exception surfaces in that thread's message
			// loop.
			throw new IllegalArgumentException("网络通信错误");
		}
	}

	/**
	 * Builds and shows an AlertDialog on ctx, so it must run on the UI thread with a context that
	 * can show dialogs. Both buttons dismiss loadingDialog and clear it.
	 */
	private boolean checkNet() {
		boolean flag = false;
		// True only when isConnect sees a connected active network; false stops the caller before
		// any thread starts.
		if (isConnect(ctx)) {
			flag = true;
		}
		if (!flag) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("亲，没有网络哦");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							ctx.startActivity(intent);
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
						}
					});

			builder.setNegativeButton(
					ctx.getResources().getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}

		return flag;
	}



	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 */
	private boolean isConnect(Context context) {

		// Any exception while querying connectivity is logged and treated as offline.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// Both isConnected and a CONNECTED state are required before reporting online.
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	public void getHttpsResponse(Context ctx, String url, String params) {

		// ctx must be stored before checkNet, because the dialog and the worker's cookie reads use
		// it.
		this.ctx = ctx;
		
		if(!checkNet()){
			
			return;
		}
		
		// The params go out as they are, the JSON body RequestRunnable labels. arg1 stays 0 for
		// this overload.
		Thread t = new Thread(new RequestRunnable(url, params));
		t.start();
	}
	
	/**
	 * isDialog is unboxed, so a null value throws NullPointerException; true sends arg1 0 and
	 * keeps the thread in the field, false sends arg1 1, so callbacks can tell the two apart from
	 * msg.arg1.
	 */
	public void getHttpsResponse(Context ctx, String Url, String Params, Boolean isDialog, ProgressDialog loadingDialog) {

		this.ctx = ctx;
		// This dialog is dismissed here only by checkNet's buttons when offline; nothing else in
		// this class closes it.
		this.loadingDialog=  loadingDialog;
		if(!checkNet()){
			
			return;
		}

		if(isDialog){
			 thread = new Thread(new RequestRunnable(Url, Params, 0));
			 thread.start();
		}else{
			Thread t = new Thread(new RequestRunnable(Url, Params, 1));
			t.start();
		}

	}

	public void postHttp(Context ctx, String Url, String Params, File file1, File file2,File file3) {
		this.ctx = ctx;
		
		if(!checkNet()){
			return;
		}
		String result;
		try {
			// Params are URL-encoded before becoming the multipart text part, e.g. "a=b" is sent
			// as "a%3Db"; if encoding fails the error is only printed and no thread or message
			// follows.
			result = URLEncoder.encode(Params, "utf-8");
			Thread t = new Thread(new PostHttpRunnable(Url, result, file1, file2,file3));
			t.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Neither constructor sets arg1, so every message this runnable sends carries arg1 0.
	 */
	private class PostHttpRunnable implements Runnable {

		private String url = null;
		private int arg1 = 0;
		private String params = null;
		private File file1 = null;
		private File file2 = null;
		private File file3 = null;

		public PostHttpRunnable() {
		}

		public PostHttpRunnable(String Url, String Params, File file1,
				File file2,File file3) {

			this.url = Url;

			this.params = Params;

			this.file1 = file1;

			this.file2 = file2;
			
			this.file3 = file3;

		}

		private String getLocalCookies() {
			String cookies = getCookei();
			if (cookies == null) {
				cookies = "";
			}
			return cookies;
		}

		private void setLocalCookies(HttpURLConnection conn) {
			Map<String, List<String>> headers = conn.getHeaderFields();
			List<String> cookies = headers.get("Set-Cookie");
			List<String> cookies1 = headers.get("Cookie");
			if (cookies == null || cookies.size() <= 0) {
				return;
			}
			for (String cook : cookies) {
				saveCookie(cook);
			}
		}

		@Override
		public void run() {

			Message msg = obtainMessage(RESPONSE_START);
			msg.arg1 = arg1;
			msg.obj = "";
			sendMessage(msg);

			try {
				HttpPost post = new HttpPost(url);
				// Only the first ;-separated segment of the stored cookie is sent, e.g. "sid=abc;
				// Path=/" goes out as "sid=abc"; with nothing stored the header is empty.
				post.setHeader("Cookie", getLocalCookies().split(";")[0]);
				// The params as a text part and each given file as a part of its own.
				MultipartEntity form = new MultipartEntity();
				form.addPart("params", new StringBody(params, Charset.forName("utf-8")));
				File[] files = { file1, file2, file3 };
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null) {
						form.addPart("file" + (i + 1), new FileBody(files[i]));
					}
				}
				post.setEntity(form);
				HttpClient client = HttpClientHelper.getHttpClient();
				HttpResponse response = client.execute(post);

				int stateCode = response.getStatusLine().getStatusCode();

				StringBuilder builder = new StringBuilder();
				// Status 200 passes the reply on; any other status ends as RESPONSE_ERROR.
				if (stateCode == 200) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream is = entity.getContent();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(is));

						String tempLine;
						// Lines are joined without separators, so newlines in the reply are
						// dropped.
						while ((tempLine = br.readLine()) != null) {
							builder.append(tempLine);
						}
					}
					msg = obtainMessage(HttpsHandler.RESPONSE_SUCCESS);
					msg.arg1 = arg1;
					msg.obj = builder.toString();
					sendMessage(msg);
				} else {
					msg = obtainMessage(HttpsHandler.RESPONSE_ERROR);
					msg.obj = "系统维护中, 请稍后重试";
					sendMessage(msg);
				}

				// Reached after the reply has been read or the error message sent; abort ends the
				// request and frees its connection.
				post.abort();
			} catch (Exception e) {
				// Any exception, from building the body to reading the reply, ends as
				// RESPONSE_ERROR with arg1 0.
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				msg = obtainMessage(HttpsHandler.RESPONSE_ERROR);
				msg.obj = "网络通信错误";
				sendMessage(msg);
			}
		}

	}

	/**
	 * Runs on the worker thread and overwrites one stored value on each call, so after a reply
	 * with several Set-Cookie headers only the last remains; commit writes synchronously.
	 */
	public void saveCookie(String cookie) {
		cookiePreferences = ctx.getSharedPreferences("http",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cookiePreferences.edit();
		editor.putString("cookei", cookie);
		editor.commit();
	}

	/**
	 * Returns an empty string when nothing is stored; ctx must have been set by a request call
	 * first.
	 */
	public String getCookei() {
		return ctx.getSharedPreferences("http", Context.MODE_PRIVATE)
				.getString("cookei", "");
	}

	public static String getUrls() {
		return cashUrl;
	}

	/**
	 * Hands every decision to the default verifier captured at construction, adding only a debug
	 * log of the host and peer.
	 */
	private class MyHostnameVerifier implements HostnameVerifier {
		// 创建时的系统默认校验器
		private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostName, SSLSession session) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "hostName:" + hostName + "; \nSSLSession: "
						+ session.getPeerHost() + ":" + session.getPeerPort());
			}

			return defaultVerifier.verify(hostName, session);
		}
	}

	/**
	 * Wraps the platform's default X509 trust manager, built from the system key store by passing
	 * a null KeyStore, and passes every check to it.
	 */
	private class MyTrustManager implements X509TrustManager {
		// 系统默认的证书校验
		private final X509TrustManager defaultTrustManager;

		public MyTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first manager from the factory is cast to X509TrustManager; any other type would
			// throw ClassCastException here.
			defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] cert, String algo)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(cert, algo);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] cert, String algo)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(cert, algo);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}

	
	
	
	/**
	 * Sends requeststr as a JSON POST body and turns the reply into one handler message; arg1
	 * carries the dialog flag in every message except RESPONSE_ERROR, which keeps 0.
	 */
	private class RequestRunnable implements Runnable {

		private String url;
		private int arg1 = 0;
		private String requeststr;

		public RequestRunnable(String Url, String Params) {

			this.url = Url;
			this.requeststr = Params;

		}

		public RequestRunnable(String Url, String Params, int isDialog) {

			this.url = Url;
			this.arg1 = isDialog;
			this.requeststr = Params;

		}

		/**
		 * Replaces the process-wide default SSL socket factory and hostname verifier for every
		 * HttpsURLConnection before opening the connection.
		 */
		private HttpsURLConnection initHttps(String Url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException, KeyStoreException {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new MyTrustManager() },
					new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());

			URL urlObj = new URL(Url);

			return (HttpsURLConnection) urlObj
					.openConnection();

		}

		private String getLocalCookies() {
			String cookies = getCookei();
			if (cookies == null) {
				cookies = "";
			}
			return cookies;
		}

		private void setLocalCookies(HttpURLConnection conn) {
			Map<String, List<String>> headers = conn.getHeaderFields();
			List<String> cookies = headers.get("Set-Cookie");
			List<String> cookies1 = headers.get("Cookie");
			if (cookies == null || cookies.size() <= 0) {
				return;
			}
			for (String cook : cookies) {
				saveCookie(cook);
			}
		}

		@Override
		public void run() {
			Message msg = obtainMessage(HttpsHandler.RESPONSE_START);
			msg.arg1 = arg1;
			msg.obj = "";
			sendMessage(msg);
			try {

				// A plain URL connection, so the url's scheme decides whether HTTP or HTTPS is
				// used and the current HttpsURLConnection defaults apply.
				HttpURLConnection conn = initHttp(url);

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");

				// Connecting and reading each wait up to 60 000 ms before throwing, which lands in
				// the catch as RESPONSE_ERROR.
				conn.setConnectTimeout(60 * 1000);
				conn.setReadTimeout(60 * 1000);
				conn.setRequestProperty("Content-Type", "application/json");
				// Same first-segment cookie rule as the multipart path.
				conn.setRequestProperty("Cookie", getLocalCookies().split(";")[0]);

				// The connection opens before the body is written; the body goes out as UTF-8
				// bytes and the stream is closed before the status is read.
				conn.connect();

				DataOutputStream out = new DataOutputStream(conn
						.getOutputStream());
				byte[] content = requeststr.getBytes("utf-8");
				out.write(content, 0, content.length);
				out.flush();
				out.close();

				// 读取数据

				int responseCode = conn.getResponseCode();
				// A non-200 status reports RESPONSE_ERROR without reading the body, saving cookies
				// or touching cashUrl.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "responseCode" + responseCode);
					}
						msg = obtainMessage(RESPONSE_ERROR);
						msg.obj = "系统维护中, 请稍后重试";
						sendMessage(msg);
					return;
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));

				String tempLine;
				StringBuilder builder = new StringBuilder();

				// Lines are joined without separators, then treated as Base64, decoded, decrypted
				// by RSAUtil.decryptByPublicKey with the embedded key and made a String in the
				// platform charset; a failure at any step throws into the catch.
				while ((tempLine = br.readLine()) != null) {
					builder.append(tempLine);
				}
				//用公钥解密数据
				String data=new String(RSAUtil.decryptByPublicKey(Base64Utils.decode(builder.toString()),"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0dYM3DXkVg9q+WcNjBPWaUwKoeRMrwdE4p4F6fiztv/Ys6F5AxGCbFW5UfbtbQavMp9Rrg3+8mJ5/Lp8sjf471NFe6EvbCcVwJ63Q6fA4xVyCAE7mQdfAlpCk9WKN7Qa/HqwO/OM6JDyOyycnjnNi3f3K2tK/JbWd/SHYOSMEDQIDAQAB"));
				//封装的json数据
				JSONObject replyJson = new JSONObject(data);
				//封装cashUrl
				 try {
					 // A missing cashUrl is swallowed here and leaves the field cashUrl as it was.
					 cashUrl=  replyJson.getString("cashUrl").trim();
				 } catch (Exception e) {
				}
				
				// Runs only after decryption and JSON parsing succeed, and after cashUrl was
				// updated, so even a failure reply changes cashUrl while a reply that fails
				// parsing saves no cookie.
				this.setLocalCookies(conn);
				//判断respCode
						if (replyJson.getString("respCode").trim().equals("200") || replyJson.getString("respCode").trim().equals("1000")) {
							// respCode is trimmed before comparing, so " 1000 " counts as "1000";
							// a reply without respCode throws JSONException and ends as
							// RESPONSE_ERROR.
							if (replyJson.getString("respCode").trim().equals("1000")) {
								msg = obtainMessage(RESPONSE_SUCCESSES);
								msg.arg1 = arg1;
								msg.obj = data;
								sendMessage(msg);
							} else {
								msg = obtainMessage(RESPONSE_SUCCESS);
								msg.arg1 = arg1;
								msg.obj = data;
								sendMessage(msg);
							}

						} else {

							//服务端返回错误
							msg = obtainMessage(RESPONSE_FAILURE);
							// Any other respCode, e.g. "500", reaches onHttpFailure with the
							// decrypted reply in obj.
							msg.arg1 = arg1;
							msg.obj = data;
							sendMessage(msg);
						}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				// Timeouts, decryption errors and JSON errors are all reported alike as
				// RESPONSE_ERROR with arg1 0.
				msg = obtainMessage(RESPONSE_ERROR);
				msg.obj = "网络通信错误";
				sendMessage(msg);
			}
		}

		private HttpURLConnection initHttp(String Url)
				throws NoSuchAlgorithmException, KeyManagementException,IOException {

			URL urlObj = new URL(Url);

			return (HttpURLConnection) urlObj
					.openConnection();

		}

	}

	
	
	
}
