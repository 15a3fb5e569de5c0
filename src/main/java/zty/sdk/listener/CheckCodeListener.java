/*
 * Gives a CheckCode on success, or an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.CheckCode;

/**
 * 验证码校验的监听
 */
public interface CheckCodeListener {

    void onCheckCodeSuccess(CheckCode checkCode);

    void onCheckCodeFailure(int errorCode, String message);
}
