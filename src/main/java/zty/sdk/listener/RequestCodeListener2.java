/*
 * Same shape as RequestCodeListener, but delivers an IdentifyCode2 with the send date and time.
 */
package zty.sdk.listener;

import zty.sdk.model.IdentifyCode2;

/**
 * 修改密码时获取短信验证码的监听
 */
public interface RequestCodeListener2 {

    void onRequestCodeSuccess(IdentifyCode2 code);

    void onRequestCodeFailure(String errorCode, String message);
}
