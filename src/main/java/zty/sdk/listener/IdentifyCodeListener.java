/*
 * Unlike most listeners here, its failure method takes the error code as a String.
 */
package zty.sdk.listener;

import zty.sdk.model.IdentifyCode;

/**
 * 提交短信验证码（校验 / 绑定 / 解绑）的监听
 */
public interface IdentifyCodeListener {

    void onIdentifyCodeSuccess(IdentifyCode obj);

    void onIdentifyCodeFailure(String errorCode, String message);
}
