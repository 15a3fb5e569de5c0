/*
 * Passes the parsed CardInfo through, or an int code and a message.
 */
package zty.sdk.listener;

import zty.sdk.http.CardInfo;

/**
 * 实名认证状态查询的监听
 */
public interface RealNameListener {

    void RealNameSuccess(CardInfo cardInfo);

    void RealNameFailure(int errorCode, String errorMessage);
}
