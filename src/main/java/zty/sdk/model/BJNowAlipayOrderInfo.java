/*
 * Mutable holder of one string with a setter and a getter; toString prints the value in quotes,
 * and shows null as the word null.
 */
package zty.sdk.model;

/**
 * 现在支付（支付宝）下单后调起支付插件需要的 orderInfo（服务器原样返回的文本）
 */
public class BJNowAlipayOrderInfo {

    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public String toString() {
        return "BJNowAlipayOrderInfo{" +
                "orderInfo='" + orderInfo + '\'' +
                '}';
    }
}
