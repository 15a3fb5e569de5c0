/*
 * Mutable holder for one login, passed from channel code through PoolLoginChecker to the game's
 * PoolLoginListener; all fields are strings and stay null until set.
 */
package com.sybevio.app.sdk.framework;

/**
 * 渠道登陆信息, 由 PoolLoginChecker 验证后补全 userType, serverSign, timestamp, openId
 */
public class PoolLoginInfo {
	private String gameChannelId;
	private String userType;
	private String token;
	/**
	 * Sent to the server as given, then replaced by the server's value on a successful check.
	 */
	private String timestamp;
	/**
	 * Replaced on success by the server's openId, which PoolSdkHelper then stores on the proxy.
	 */
	private String openId;
	private String custom;
	private String userName;
	private String other;
	/**
	 * Filled from the checkLogin reply on success; it is not part of the request form.
	 */
	private String serverSign;

	public String getGameChannelId() {
		return gameChannelId;
	}

	public void setGameChannelId(String gameChannelId) {
		this.gameChannelId = gameChannelId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getOpenID() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getServerSign() {
		return serverSign;
	}

	public void setServerSign(String serverSign) {
		this.serverSign = serverSign;
	}
}
