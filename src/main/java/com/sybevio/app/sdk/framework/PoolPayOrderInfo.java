package com.sybevio.app.sdk.framework;

/**
 * 服务器创建的订单: queryId 作为 CP 订单号
 */
public class PoolPayOrderInfo {
	private String queryId;

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
