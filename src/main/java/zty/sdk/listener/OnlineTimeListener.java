/*
 * Success yields an OnlineTime; failure yields an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.OnlineTime;

/**
 * 防沉迷在线时长上报的监听
 */
public interface OnlineTimeListener {

    void OnlineTimeSuccess(OnlineTime object);

    void OnlineTimeFailure(int errorCode, String errorMessage);
}
