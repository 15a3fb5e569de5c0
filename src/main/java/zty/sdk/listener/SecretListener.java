/*
 * Success returns a SecretInfo; failure returns an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.SecretInfo;

/**
 * 设置密保问题的监听
 */
public interface SecretListener {

    void SecretSuccess(SecretInfo info);

    void SecretFailure(int errorCode, String message);
}
