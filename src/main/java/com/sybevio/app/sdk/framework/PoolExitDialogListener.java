/*
 * Callback that receives the player's answer from the channel exit dialog.
 */
package com.sybevio.app.sdk.framework;

/**
 * 退出框结果: 1 确认退出, -1 取消
 */
public interface PoolExitDialogListener {
	void onDialogResult(int resultCode, String info);
}
