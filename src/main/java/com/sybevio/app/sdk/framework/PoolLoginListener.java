/*
 * Receives the result of a Pool server login check.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
	void onLoginSuccess(PoolLoginInfo loginInfo);

	void onLoginFailed(String msg);
}
