package zty.sdk.model;

import org.json.JSONObject;

/**
 * Profile data for the pay float: bind state, phone and message, an auto flag, user and account
 * names, VIP level, an update name and a sign. It can be filled by setters after the no-argument
 * constructor, or read in one step from a JSONObject. The only int is isAuto, and toString lists
 * all nine fields.
 */
public class PayFloat {
	
	private String bindState;
	private int isAuto;
	private String username;
	private String bindPhone;
	private String bindMsg;
	private String mzAccount;
	private String vipLevel;
	private String updateName;
	private String sign;

	public void setUpdateName(String updateName) {
		this.updateName = updateName;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}


	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setBindMsg(String bindMsg) {
		this.bindMsg = bindMsg;
	}

	public void setMzAccount(String mzAccount) {
		this.mzAccount = mzAccount;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}


	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	public void setBindState(String bindState) {
		this.bindState = bindState;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Leaves every field null and isAuto 0, for callers that fill the object through setters.
	 */
	public PayFloat(){}
	public PayFloat(JSONObject json){
		super();
		this.bindState = json.optString("bindState");
		// optString returns "" for a missing key. Integer.valueOf("") then throws
		// NumberFormatException, so the reply must carry a numeric isAuto, for example "1" gives
		// 1. The Integer result is unboxed into the int field.
		this.isAuto =Integer.valueOf(json.optString("isAuto"));
		// These optString calls never throw, and each one gives "" when its key is missing.
		this.username = json.optString("username");
		this.bindPhone = json.optString("bindPhone");
		this.bindMsg = json.optString("bindMsg");
		this.mzAccount = json.optString("mzAccount");
		this.vipLevel = json.optString("vipLevel");
		this.updateName = json.optString("updateName");
		this.sign = json.optString("sign");
	}

	public String getBindMsg() {
		return bindMsg;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public String getBindState() {
		return bindState;
	}

	public int getIsAuto() {
		return isAuto;
	}

	public String getMzAccount() {
		return mzAccount;
	}

	public String getSign() {
		return sign;
	}

	public String getUpdateName() {
		return updateName;
	}

	public String getUsername() {
		return username;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	@Override
	public String toString() {
		return "PayFloat [bindState=" + bindState + ", isAuto=" + isAuto
				+ ", username=" + username + ", bindPhone=" + bindPhone
				+ ", bindMsg=" + bindMsg + ", mzAccount=" + mzAccount
				+ ", vipLevel=" + vipLevel + ", updateName=" + updateName
				+ ", sign=" + sign + "]";
	}
	
	
}
