package zty.sdk.fragment;

import java.util.ArrayList;

import zty.sdk.model.PayObject;

/**
 * 选择支付方式的页面。与 PayManagerFrag 是同一个页面（收银台），这里只声明
 * 宿主（PaymentActivity）接收所选支付方式的接口。
 */
public class PayChoicesFrag extends PayManagerFrag {

    public interface onPayitemClickedListener {
        /**
         * @param isMzCharge 是否为拇指币充值
         * @param payway     选中的支付方式
         * @param pays       充值卡/游戏点卡时为可选的卡种，其它支付方式为 null
         */
        void onPayitemClicked(boolean isMzCharge, String payway, ArrayList<PayObject> pays);
    }
}
