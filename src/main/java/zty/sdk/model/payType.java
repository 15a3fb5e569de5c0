package zty.sdk.model;

/**
 * Holds one String per payment method, and the trailing notes name each method. Setters store
 * values exactly as given without checks, and each getter returns null until its setter has run.
 * Because the fields are Strings, callers must compare text and cannot test a boolean, so the
 * meaning of each value comes from whoever fills this object.
 */
public class payType {
	private String jun_wang_card;//骏网卡
	private String zong_you_card;//纵游卡
	private String three_two_ka;//32卡
	private String tenpay;//财付通
	private String weixin_type;//微信
	private String alipay_type;//支付宝
	private String telepay;//电信支付
	private String unicompay;//联通支付
	private String unionpay;//银联支付
	private String movepay;//移动支付
	private String mzpay;//买足支付
	private String olpay;
	/**
	 * @param olpay the olpay to set
	 */
	public void setOlpay(String olpay) {
		this.olpay = olpay;
	}
	/**
	 * @param mzpay the mzpay to set
	 */
	public void setMzpay(String mzpay) {
		this.mzpay = mzpay;
	}
	/**
	 * @param alipay_type the alipay_type to set
	 */
	public void setAlipay_type(String alipay_type) {
		this.alipay_type = alipay_type;
	}
	/**
	 * @param tenpay the tenpay to set
	 */
	public void setTenpay(String tenpay) {
		this.tenpay = tenpay;
	}
	/**
	 * @param unionpay the unionpay to set
	 */
	public void setUnionpay(String unionpay) {
		this.unionpay = unionpay;
	}
	/**
	 * @param movepay the movepay to set
	 */
	public void setMovepay(String movepay) {
		this.movepay = movepay;
	}
	/**
	 * @param unicompay the unicompay to set
	 */
	public void setUnicompay(String unicompay) {
		this.unicompay = unicompay;
	}
	/**
	 * @param telepay the telepay to set
	 */
	public void setTelepay(String telepay) {
		this.telepay = telepay;
	}
	/**
	 * @param jun_wang_card the jun_wang_card to set
	 */
	public void setJun_wang_card(String jun_wang_card) {
		this.jun_wang_card = jun_wang_card;
	}
	/**
	 * @param zong_you_card the zong_you_card to set
	 */
	public void setZong_you_card(String zong_you_card) {
		this.zong_you_card = zong_you_card;
	}
	/**
	 * @param three_two_ka the three_two_ka to set
	 */
	public void setThree_two_ka(String three_two_ka) {
		this.three_two_ka = three_two_ka;
	}
	/**
	 * @param weixin_type the weixin_type to set
	 */
	public void setWeixin_type(String weixin_type) {
		this.weixin_type = weixin_type;
	}
	/**
	 * @return the alipay_type
	 */
	public String getAlipay_type() {
		return alipay_type;
	}
	/**
	 * @return the jun_wang_card
	 */
	public String getJun_wang_card() {
		return jun_wang_card;
	}
	/**
	 * @return the movepay
	 */
	public String getMovepay() {
		return movepay;
	}
	/**
	 * @return the mzpay
	 */
	public String getMzpay() {
		return mzpay;
	}
	/**
	 * @return the olpay
	 */
	public String getOlpay() {
		return olpay;
	}
	/**
	 * @return the telepay
	 */
	public String getTelepay() {
		return telepay;
	}
	/**
	 * @return the tenpay
	 */
	public String getTenpay() {
		return tenpay;
	}
	/**
	 * @return the three_two_ka
	 */
	public String getThree_two_ka() {
		return three_two_ka;
	}
	/**
	 * @return the unicompay
	 */
	public String getUnicompay() {
		return unicompay;
	}
	/**
	 * @return the unionpay
	 */
	public String getUnionpay() {
		return unionpay;
	}
	/**
	 * @return the weixin_type
	 */
	public String getWeixin_type() {
		return weixin_type;
	}
	/**
	 * @return the zong_you_card
	 */
	public String getZong_you_card() {
		return zong_you_card;
	}
	
	
}
