/*
 * Success carries an IdentifyCode; failure passes the error code as a String, not an int.
 */
package zty.sdk.listener;

import zty.sdk.model.IdentifyCode;

/**
 * 获取短信验证码（绑定、解绑、手机号登录）的监听
 */
public interface RequestCodeListener {

    void onRequestCodeSuccess(IdentifyCode code);

    void onRequestCodeFailure(String errorCode, String message);
}
