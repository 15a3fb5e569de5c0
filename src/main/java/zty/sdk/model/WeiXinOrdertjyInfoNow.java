/*
 * Mutable holder for one order-info string. toString quotes it after the class name, so an unset
 * value prints as orderInfo='null'.
 */
package zty.sdk.model;

/**
 * 微信下单后调起支付需要的 orderInfo（服务器原样返回的文本）
 */
public class WeiXinOrdertjyInfoNow {

    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public String toString() {
        return "WeiXinOrdertjyInfoNow{" +
                "orderInfo='" + orderInfo + '\'' +
                '}';
    }
}
