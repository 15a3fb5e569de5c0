package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道接入基类: 渠道实现登陆、支付、退出等, 框架持有回调并提供 Pool 服务器地址
 */
public abstract class PoolProxy {
	protected PoolSDKCallBackListener callBackListener;
	protected PoolLoginListener loginListener;
	protected PoolLogoutListener logoutListener;
	protected PoolPayListener payListener;
	protected PoolExitDialogListener exitDialogListener;
	protected String loginCustomString;
	/** Set by PoolLoginChecker when the Pool server accepts a login: the open id. */
	protected String sdkUserId;

	protected PoolProxy() {
	}

	/**
	 * Prefilled with the channel from poolsdk.json; the channel adds the login's own values.
	 */
	protected PoolLoginInfo createLoginInfo() {
		PoolLoginInfo info = new PoolLoginInfo();
		info.setGameChannelId(PoolSdkHelper.getGameChannelId());
		info.setUserType(PoolSdkHelper.getUserType());
		return info;
	}

	protected String createPayCreateOrderUrl() {
		return PoolSdkHelper.poolServerUrl + "/pool/createOrder.do";
	}

	/** The pay notify URL the payment server calls back when an order is paid. */
	protected String createPayUrl() {
		return PoolSdkHelper.poolServerUrl + "/pool/payNotify.do";
	}

	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public abstract void login(Activity activity, String custom);

	public abstract void logout(Activity activity);

	public abstract void switchAccount(Activity activity);

	public abstract void pay(Activity activity, PoolPayInfo payInfo);

	public abstract void submitRoleData(Activity activity, PoolRoleInfo roleInfo);

	public abstract void getChannelParams();

	public abstract boolean hasChannelCenter(Activity activity);

	public abstract void openChannelCenter(Activity activity);

	/** The channel has no forum of its own: its centre serves as one. */
	public void openForum(Activity activity) {
		openChannelCenter(activity);
	}

	public void callFunc(String callName, Object arg) {
		PoolSdkLog.logError("callFunc " + callName + ": not supported by this channel");
	}

	public abstract boolean hasLogout();

	public abstract boolean hasSwitchAccount();

	public abstract boolean hasExitDialog();

	public abstract void showExitDialog(Activity activity);

	/**
	 * With an exit dialog the game exits only when the player confirms it; otherwise at once.
	 */
	public void exitGame(Activity activity, final PoolExitListener listener) {
		if (!hasExitDialog()) {
			listener.onExitGame();
			return;
		}
		exitDialogListener = new PoolExitDialogListener() {
			@Override
			public void onDialogResult(int resultCode, String info) {
				if (resultCode == 1) {
					listener.onExitGame();
				}
			}
		};
		showExitDialog(activity);
	}
}
