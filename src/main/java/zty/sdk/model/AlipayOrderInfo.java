/*
 * Holds the order string, signature and signature type needed to open the Alipay payment page.
 * Each field is set by its own setter and read back through a getter.
 */
package zty.sdk.model;

/**
 * 调起支付页面需要的orderInfo json对象
 */
public class AlipayOrderInfo {
    private String orderInfo;
    private String sign;
    private String signType;

    public void setOrderInfo(String orderInfo){
        this.orderInfo  = orderInfo;
    }

    public void setSign(String sign){
        this.sign = sign;
    }

    public void setSignType(String signType){
        this.signType = signType;
    }

    public String getOrderInfo(){
        return orderInfo;
    }

    public String getSign(){
        return sign;
    }

    public String getSignType(){
        return signType;
    }

    @Override
    public String toString() {
        // Prints all three fields, with any unset field shown as the text null.
        return "AlipayOrderInfo{" +
                "orderInfo='" + orderInfo + '\'' +
                ", sign='" + sign + '\'' +
                ", signType='" + signType + '\'' +
                '}';
    }

}
