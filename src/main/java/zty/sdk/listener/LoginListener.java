package zty.sdk.listener;

import zty.sdk.model.UserInfo;

/**
 * 登录回调监听
 */
public interface LoginListener {
    /**
     * 登录成功
     * @param info
     */
    void onLoginSuccess(UserInfo info);

    /**
     *  登录失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param isVisibility
     */
    void onFailure(int errorCode, String errorMsg,boolean isVisibility);
}
