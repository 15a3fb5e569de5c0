/*
 * Success returns a subCardInfo; failure returns an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.subCardInfo;

/**
 * 提交实名认证（姓名 + 身份证号）的监听
 */
public interface SubCardListener {

    void SubCardSuccess(subCardInfo info);

    void SubCardFailure(int errorCode, String errorMessage);
}
