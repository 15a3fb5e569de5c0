/*
 * Static entry point for the game. init stores the game's Activity and the server URL from
 * PoolSdkConfig and hands the init listener to the single PoolProxy returned by
 * PoolProxyChannel.getInstance. The other calls forward to that proxy with the stored Activity,
 * often after storing the game's listener in a proxy field, so init must come first; before it the
 * Activity is null. form and post are the shared helpers that the login check and order creation
 * use to talk to the Pool server.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.meldelia.framework.PoolSdkConfig;
import com.sybevio.app.sdk.PoolProxyChannel;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 游戏调用的渠道接口: 持有游戏的 Activity, 转给渠道 PoolProxyChannel
 * poolsdk.json: POOL_GAME_CHANNEL_ID, POOL_USER_TYPE, POOL_SERVER_URL
 */
public final class PoolSdkHelper {
	public static boolean hasInit = false;
	/** The Pool server's address, read from poolsdk.json at init. */
	static String poolServerUrl = "";
	private static Activity activity;
	/**
	 * Created when the class loads, so one channel serves the whole process and all calls share
	 * its listener fields.
	 */
	private static final PoolProxy proxy = PoolProxyChannel.getInstance();

	public static String getGameChannelId() {
		return PoolSdkConfig.getConfigByKey("POOL_GAME_CHANNEL_ID");
	}

	public static String getUserType() {
		return PoolSdkConfig.getConfigByKey("POOL_USER_TYPE");
	}

	public static void init(Activity act, PoolSDKCallBackListener listener) {
		activity = act;
		// Read here rather than at class load, so poolServerUrl stays empty until init has run.
		poolServerUrl = PoolSdkConfig.getConfigByKey("POOL_SERVER_URL");
		// Set before onCreate so the channel can already report its init result while onCreate
		// runs.
		proxy.callBackListener = listener;
		proxy.onCreate(act);
	}

	public static void setLogoutCallback(PoolLogoutListener listener) {
		proxy.logoutListener = listener;
	}

	public static void login(String custom, PoolLoginListener listener) {
		// Stored before proxy.login, so a channel that answers at once still finds the listener.
		proxy.loginListener = listener;
		proxy.login(activity, custom);
	}

	/** Called by PoolLoginChecker when the Pool server accepts the login. */
	static void onLoginChecked(PoolLoginInfo info) {
		// Only the open id is kept on the proxy; the other checked fields stay on the
		// PoolLoginInfo.
		proxy.sdkUserId = info.getOpenID();
	}

	public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
		proxy.payListener = listener;
		proxy.pay(activity, payInfo);
	}

	public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
		proxy.submitRoleData(activity, roleInfo);
		// The listener is told of success as soon as proxy.submitRoleData returns; nothing waits
		// for a reply from the channel.
		listener.onRoleDataSuccess("提交成功");
	}

	public static boolean hasChannelCenter() {
		return proxy.hasChannelCenter(activity);
	}

	public static void openChannelCenter() {
		proxy.openChannelCenter(activity);
	}

	public static void openForum() {
		proxy.openForum(activity);
	}

	public static void callFunc(String callName, Object arg) {
		proxy.callFunc(callName, arg);
	}

	public static boolean hasSwitchAccount() {
		return proxy.hasSwitchAccount();
	}

	public static void switchAccount(Activity act) {
		// switchAccount and logout use the Activity passed in, not the one stored by init.
		proxy.switchAccount(act);
	}

	public static boolean hasLogout() {
		return proxy.hasLogout();
	}

	public static void logout(Activity act) {
		proxy.logout(act);
	}

	public static boolean hasExitDialog() {
		return proxy.hasExitDialog();
	}

	public static void showExitDialog(PoolExitDialogListener listener) {
		// Replaces any listener that exitGame set earlier, because both use
		// proxy.exitDialogListener.
		proxy.exitDialogListener = listener;
		proxy.showExitDialog(activity);
	}

	public static void exitGame(PoolExitListener listener) {
		proxy.exitGame(activity, listener);
	}

	public static void onStart() {
		proxy.onStart(activity);
	}

	public static void onStop() {
		proxy.onStop(activity);
	}

	public static void onDestroy() {
		proxy.onDestroy(activity);
	}

	public static void onResume() {
		proxy.onResume(activity);
	}

	public static void onPause() {
		proxy.onPause(activity);
	}

	public static void onRestart() {
		proxy.onRestart(activity);
	}

	public static void onNewIntent(Intent intent) {
		proxy.onNewIntent(activity, intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		proxy.onActivityResult(requestCode, resultCode, data);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/** Form-encodes name/value pairs; a null value is sent empty. */
	static String form(String... namesAndValues) {
		// Values are URL-encoded as UTF-8 but names are not: form("a", null, "b", "x y") gives
		// "a=&b=x+y". An odd number of arguments throws ArrayIndexOutOfBoundsException when the
		// last name is read.
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
				sb.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * POSTs the form to the Pool server off the UI thread; done gets the reply's JSON on the UI
	 * thread as the message's obj, null when the call or the reply failed.
	 */
	static void post(final String url, final String params, Handler.Callback done) {
		// Built on the caller's thread but bound to the main looper, so done runs on the UI thread
		// whichever thread calls post.
		final Handler handler = new Handler(Looper.getMainLooper(), done);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				try {
					// Any exception while fetching or parsing, including a body that is not a JSON
					// object, leaves reply null.
					reply = new JSONObject(new FileUtils().getStringFromUrl(url, params));
				} catch (Exception e) {
					PoolSdkLog.logError("Pool server " + url + ": " + e);
				}
				// Sent once per post whether or not the request worked, so each caller gets
				// exactly one callback.
				handler.obtainMessage(0, reply).sendToTarget();
			}
		}).start();
	}
}
