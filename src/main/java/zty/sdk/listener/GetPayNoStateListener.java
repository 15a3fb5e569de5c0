/*
 * Gives a PayNoState on success, or an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.PayNoState;

/**
 * 订单支付状态查询的监听
 */
public interface GetPayNoStateListener {

    void GetSucc(PayNoState state);

    void GetError(int errorCode, String errorMessage);
}
