/*
 * Gives the updated UserInfo on success, else a code and the response data.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

/**
 * 修改密码的监听
 */
public interface ChangePsdListener {

    void onChangeSuccess(UserInfo info);

    void onFailure(int errCode, String responseData);
}
