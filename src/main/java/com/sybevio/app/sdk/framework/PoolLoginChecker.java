/*
 * Checks a channel login with the Pool server: every PoolLoginInfo field except serverSign goes
 * out as a form POST to checkLogin.do through PoolSdkHelper.post, and the JSON reply is handled on
 * the main thread. A null reply counts as a network failure, a non-zero code passes the server's
 * msg to onLoginFailed, and code 0 updates the same PoolLoginInfo object in place before
 * PoolSdkHelper and the listener are told.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 登陆验证: 把渠道登陆的 token, timestamp, openId 交给 Pool 服务器验证, 成功后补全 userType,
 * serverSign, timestamp, openId
 */
public class PoolLoginChecker {
	private final PoolLoginInfo loginInfo;
	private final PoolLoginListener listener;

	public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
		this.loginInfo = loginInfo;
		this.listener = listener;
	}

	public void startCheck() {
		// Null fields are sent as empty values.
		String params = PoolSdkHelper.form("gameChannelId", loginInfo.getGameChannelId(),
				"userType", loginInfo.getUserType(), "token", loginInfo.getToken(),
				"timestamp", loginInfo.getTimestamp(), "openId", loginInfo.getOpenID(),
				"userName", loginInfo.getUserName(), "other", loginInfo.getOther(),
				"custom", loginInfo.getCustom());
		// Before PoolSdkHelper.init runs, poolServerUrl is empty and the URL is just the path.
		PoolSdkHelper.post(PoolSdkHelper.poolServerUrl + "/pool/checkLogin.do", params, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject reply = (JSONObject) msg.obj;
				if (reply == null) {
					listener.onLoginFailed("登陆验证失败, 请检查网络");
				} else if (reply.optInt("code", -1) != 0) {
					listener.onLoginFailed(reply.optString("msg"));
				} else {
					loginInfo.setUserType(reply.optString("userType"));
					loginInfo.setServerSign(reply.optString("serverSign"));
					loginInfo.setTimestamp(reply.optString("timestamp"));
					loginInfo.setOpenId(reply.optString("openId"));
					// This runs before the listener, so the proxy already holds the open id when
					// onLoginSuccess is called.
					PoolSdkHelper.onLoginChecked(loginInfo);
					listener.onLoginSuccess(loginInfo);
				}
				return true;
			}
		});
	}
}
