/*
 * Collects one payment request's app id, dp, key, cp_param, channel id, integer amount and an
 * isMZpay flag. Each field is written and read only through its own accessor, with nothing checked
 * or computed.
 */
package zty.sdk.model;

public class ZpayInfo {
	
	private String app_id;
	private String dp;
	private String key;
	private String cp_param;
	private String channel_id;
	/**
	 * Reads 0 until setAmount runs.
	 */
	private int amount;
	/**
	 * Defaults to false; the accessors are setMZpay and isMZpay, so the is prefix appears only in
	 * the field and getter names.
	 */
	private boolean isMZpay;

	public ZpayInfo() {
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public void setMZpay(boolean isMZpay) {
		this.isMZpay = isMZpay;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setApp_id(String app_id){
		this.app_id=app_id;
	}

	public void setCp_param(String cp_param) {
		this.cp_param = cp_param;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * @return the app_id
	 */
	public String getApp_id() {
		return app_id;
	}

	/**
	 * @return the channel_id
	 */
	public String getChannel_id() {
		return channel_id;
	}

	
	
	/**
	 * @return the cp_param
	 */
	public String getCp_param() {
		return cp_param;
	}

	/**
	 * @return the dp
	 */
	public String getDp() {
		return dp;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * @return the isMZpay
	 */
	public boolean isMZpay() {
		return isMZpay;
	}
	
	
}
