/*
 * Reads only the first switch record in sdk.paywaysign and turns its switches into PayObject
 * entries, each with a payWay code and a display name. initFinalPayways applies the is_logo and
 * isMzCharge filters. initFirstFinalPays falls back from that online list to the mobile-card
 * group, then the game-card group, then a fixed entry. Every public method calls get(0), so
 * paywaysign must hold at least one record.
 */
package zty.sdk.utils;

import java.util.ArrayList;

import zty.sdk.game.GameSDK;
import zty.sdk.model.PayObject;
import zty.sdk.model.payType;

/**
 * 收银台的支付方式列表，按服务器下发的开关（sdk.paywaysign.get(0)，"0" 表示关闭）生成。
 * payWay 与 PayManagerFrag 选中后交给 PaymentActivity 的值一致。
 */
public class PayManager {

	/** 游戏点卡（骏网卡、纵游卡、32 卡）统一走的支付方式 */
	public static final String PAYWAY_YEE_GAMECARD = "yeegc";
	/** 手机充值卡（移动、联通、电信）统一走的支付方式 */
	public static final String PAYWAY_YEE_MOBILECARD = "yeemb";

	/**
	 * Any value but "0" counts as on, including "" or "2"; only null and "0" are off.
	 */
	private static boolean isOn(String flag) {
		return flag != null && !flag.equals("0");
	}

	private static PayObject pay(String payWay, String payName) {
		PayObject pobj = new PayObject();
		pobj.setPayWay(payWay);
		pobj.setPayName(payName);
		return pobj;
	}

	/**
	 * 已开启的手机充值卡
	 */
	public static ArrayList<PayObject> initMBPays(GameSDK sdk) {
		ArrayList<PayObject> pays = new ArrayList<PayObject>();
		payType sign = sdk.paywaysign.get(0);
		if (isOn(sign.getMovepay())) {
			pays.add(pay("movepay", "移动充值卡"));
		}
		if (isOn(sign.getUnicompay())) {
			pays.add(pay("unicompay", "联通充值卡"));
		}
		if (isOn(sign.getTelepay())) {
			pays.add(pay("telepay", "电信充值卡"));
		}
		return pays;
	}

	/**
	 * 已开启的游戏点卡
	 */
	public static ArrayList<PayObject> initGCPays(GameSDK sdk) {
		ArrayList<PayObject> pays = new ArrayList<PayObject>();
		payType sign = sdk.paywaysign.get(0);
		if (isOn(sign.getJun_wang_card())) {
			pays.add(pay("jun_wang_card", "骏网卡"));
		}
		if (isOn(sign.getZong_you_card())) {
			pays.add(pay("zong_you_card", "纵游卡"));
		}
		if (isOn(sign.getThree_two_ka())) {
			pays.add(pay("three_two_ka", "32卡"));
		}
		return pays;
	}

	/**
	 * 已开启的在线支付方式（不含充值卡和点卡），顺序同收银台。
	 * is_logo 为 "1" 时只有支付宝和微信；购买拇指币时没有拇指币和余额支付。
	 */
	public static ArrayList<PayObject> initFinalPayways(GameSDK sdk) {
		ArrayList<PayObject> pays = new ArrayList<PayObject>();
		payType sign = sdk.paywaysign.get(0);
		boolean onlyAliWx = "1".equals(sdk.is_logo);
		// Worked case: with is_logo "1" and every switch "1", the result is just alipay then
		// wxpay.
		if (!onlyAliWx && !sdk.isMzCharge && isOn(sign.getMzpay())) {
			pays.add(pay("mzpay", "拇指币"));
		}
		if (isOn(sign.getAlipay_type())) {
			pays.add(pay("alipay", "支付宝"));
		}
		if (isOn(sign.getWeixin_type())) {
			pays.add(pay("wxpay", "微信支付"));
		}
		if (!onlyAliWx && isOn(sign.getTenpay())) {
			pays.add(pay("tenpay", "财付通"));
		}
		if (!onlyAliWx && isOn(sign.getUnionpay())) {
			pays.add(pay("unionpay", "银联支付"));
		}
		if (!onlyAliWx && !sdk.isMzCharge && isOn(sign.getOlpay())) {
			pays.add(pay("onlypay", "余额支付"));
		}
		return pays;
	}

	/**
	 * 推荐的支付方式：第一个开启的在线支付方式，其次手机充值卡、游戏点卡（收银台上显示的才算）。
	 * 全部关闭时推荐支付宝（收银台上仍显示为不可用），所以列表总不为空。
	 */
	public static ArrayList<PayObject> initFirstFinalPays(GameSDK sdk) {
		ArrayList<PayObject> first = new ArrayList<PayObject>();
		ArrayList<PayObject> online = initFinalPayways(sdk);
		if (!online.isEmpty()) {
			first.add(online.get(0));
		} else if (!"1".equals(sdk.is_logo) && !sdk.isMzCharge && !initMBPays(sdk).isEmpty()) {
			first.add(pay(PAYWAY_YEE_MOBILECARD, "手机充值卡"));
		} else if (!"1".equals(sdk.is_logo) && !sdk.isMzCharge && !initGCPays(sdk).isEmpty()) {
			first.add(pay(PAYWAY_YEE_GAMECARD, "游戏点卡"));
		} else {
			// Reached when nothing qualifies, e.g. every switch "0", so the returned list always
			// holds exactly one entry.
			first.add(pay("alipay", "支付宝"));
		}
		return first;
	}
}
