package zty.sdk.listener;

import zty.sdk.model.InvitationCodeResult;

/**
 * Error codes here are strings, unlike the int codes in LoginListener.
 */
public interface InvitationCodeListener {
    /**
     * 成功提交邀请码
     * @param bean
     */
    public void onSuccess(InvitationCodeResult bean);

    /**
     * 提交邀请码过程遇到错误
     * @param errorCode
     * @param msg
     */
    public void onFailure(String errorCode,String msg);
}
