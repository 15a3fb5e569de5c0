/*
 * Holds the parameters of one payment request: an app id, key, notify URL, payment number and
 * integer amount. They are set and read through paired accessors, with no validation or derived
 * values.
 */
package zty.sdk.model;

public class ZlypayInfo {
	
	private String appid;
	private String key;
	private String notifyUrl;
	private String pay_no;
	/**
	 * Reads 0 until setAmount is called.
	 */
	private int amount;

	public ZlypayInfo() {
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setNotifyUrl(String notifyUrl){
		this.notifyUrl=notifyUrl;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * @return the appid
	 */
	public String getAppid() {
		return appid;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	
	public String getNotifyUrl(){
		return notifyUrl;
	}

	/**
	 * @return the pay_no
	 */
	public String getPay_no() {
		return pay_no;
	}
	
	
	
}
