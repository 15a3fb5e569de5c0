/*
 * Gives the new account's UserInfo, or an error code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

/**
 * 注册的监听
 */
public interface RegisterListener {

    void onRegisterSuccess(UserInfo user);

    void onFailure(int errorCode, String errorMessage);
}
