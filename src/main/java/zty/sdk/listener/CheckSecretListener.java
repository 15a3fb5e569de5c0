/*
 * Success carries a CheckSecretInfo; failure carries an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.CheckSecretInfo;

/**
 * 查询是否已设置密保的监听：成功表示尚未设置密保；已有密保时走失败，信息为“已有密保”
 */
public interface CheckSecretListener {

    void CheckSecretSuccess(CheckSecretInfo object);

    void CheckSecretFailure(int errorCode, String message);
}
