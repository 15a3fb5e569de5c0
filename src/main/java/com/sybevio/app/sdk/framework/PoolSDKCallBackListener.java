/*
 * Init result callback, stored on the proxy by PoolSdkHelper.init.
 */
package com.sybevio.app.sdk.framework;

/**
 * 初始化回调: 11 成功, -11 失败
 */
public interface PoolSDKCallBackListener {
	void poolSdkCallBack(int resultCode, String info);
}
