/*
 * Creates an order on the Pool server before a channel payment: the pay fields, the given
 * sdkUserId and the configured channel id are form-posted to the given URL, and the JSON reply is
 * handled on the main thread. Success hands the listener a PoolPayOrderInfo holding only the
 * reply's queryId, while a null reply or a non-zero code goes to onCreateOrderFailed.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 下单: 在 Pool 服务器上创建订单, 返回的 queryId 作为渠道支付的订单号
 */
public class PoolPayCreateOrder {
	private final PoolPayInfo payInfo;
	private final String sdkUserId;
	private final String createOrderUrl;

	public PoolPayCreateOrder(PoolPayInfo payInfo, String sdkUserId, String createOrderUrl) {
		this.payInfo = payInfo;
		this.sdkUserId = sdkUserId;
		this.createOrderUrl = createOrderUrl;
	}

	public void createOrder(Activity activity, final PoolPayOrderListener listener) {
		// Null values are sent empty by PoolSdkHelper.form.
		String params = PoolSdkHelper.form("sdkUserId", sdkUserId, "gameChannelId", PoolSdkHelper.getGameChannelId(),
				"amount", payInfo.getAmount(), "exchange", payInfo.getExchange(),
				"serverId", payInfo.getServerID(), "serverName", payInfo.getServerName(),
				"roleId", payInfo.getRoleID(), "roleName", payInfo.getRoleName(), "roleLevel", payInfo.getRoleLevel(),
				"productId", payInfo.getProductID(), "productName", payInfo.getProductName(),
				"productDesc", payInfo.getProductDesc(), "custom", payInfo.getCustom());
		PoolSdkHelper.post(createOrderUrl, params, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject reply = (JSONObject) msg.obj;
				if (reply == null) {
					listener.onCreateOrderFailed("下单失败, 请检查网络");
				} else if (reply.optInt("code", -1) != 0) {
					listener.onCreateOrderFailed(reply.optString("msg"));
				} else {
					PoolPayOrderInfo orderInfo = new PoolPayOrderInfo();
					// optString turns a missing queryId into an empty string, so success never
					// yields a null id.
					orderInfo.setQueryId(reply.optString("queryId"));
					listener.onCreateOrderSuccess(orderInfo);
				}
				return true;
			}
		});
	}
}
