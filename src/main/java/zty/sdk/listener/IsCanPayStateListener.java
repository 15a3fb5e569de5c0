/*
 * RealNameHttpCb2 calls QuerySucc with its decided QueryState and QueryError on request failure.
 */
package zty.sdk.listener;

import zty.sdk.model.QueryState;

/**
 * 支付前查询当前账号能否支付的监听（由游戏方实现）
 */
public interface IsCanPayStateListener {

    void QuerySucc(QueryState state);

    void QueryError(int errorCode, String errorMessage);
}
