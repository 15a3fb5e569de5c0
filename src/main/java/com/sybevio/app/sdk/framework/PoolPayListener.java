/*
 * Receives the final result of a channel payment.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
	void onPaySuccess(String result);

	void onPayFailed(String code, String msg);
}
