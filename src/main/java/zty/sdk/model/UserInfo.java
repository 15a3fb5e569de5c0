/*
 * Holds one user's account record as a mutable serializable bean: an integer id and login account,
 * VIP level, amount and max_amount, a result code with message, a sign and timestamp, and several
 * string status values. It is filled either through the two-argument constructor or setter by
 * setter, then read back through matching getters. No method reads or checks another field, so any
 * consistency between them is up to the caller. Only setTimestamp changes its input, and toString
 * prints every field for logging.
 */
package zty.sdk.model;

import java.io.Serializable;

import zty.sdk.utils.StringUtil;

/**
 * It implements Serializable without declaring serialVersionUID, so the JVM derives the version
 * from the class shape. Adding, removing or retyping a field therefore makes previously written
 * instances unreadable.
 */
public class UserInfo implements Serializable, SDKObject {
	private int userId;
	private String loginAccount;
	private int vip_level;
	private String noturl;
	private String isReportReg;
	/**
	 * Stored as an int, not a boolean; like every int field here it reads 0 until its setter runs.
	 */
	private int isAuto;
	private int result;
	private int amount;
	private int max_amount;
	private String message;
	private String UPDATE_LOGIN_ACCOUNT;
	private String timestamp;
	private String sign;
	private String b_status;
	private String pnum;
	private String state;
	private String update_username;
	private String hoverFlag;
	/**
	 * Defaults to false; its accessors drop the is prefix in the setter, as setNeedInvitaTionCode
	 * and isNeedInvitaTionCode.
	 */
	private boolean isNeedInvitaTionCode;	//是否需要邀请码

	public void setIsReportReg(String isReportReg) {
		this.isReportReg = isReportReg;
	}

	public void setNoturl(String noturl) {
		this.noturl = noturl;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	/**
	 * When StringUtil.isEmpty reports the input as empty, the field is set to "" instead of the
	 * input; a UserInfo whose setter is never called still holds null here.
	 */
	public void setTimestamp(String timestamp) {
		if (!StringUtil.isEmpty(timestamp)) {
			this.timestamp = timestamp;
		} else {
			this.timestamp = "";
		}
	}

	/**
	 * The parameter differs from the field only in case, which is why no this prefix is needed;
	 * giving the parameter the field's exact name would make this a self-assignment that leaves
	 * the field unchanged.
	 */
	public void setUPDATE_LOGIN_ACCOUNT(String uPDATE_LOGIN_ACCOUNT) {
		UPDATE_LOGIN_ACCOUNT = uPDATE_LOGIN_ACCOUNT;
	}

	public void setHoverFlag(String hoverFlag) {
		this.hoverFlag = hoverFlag;
	}

	public void setUpdate_username(String update_username) {
		this.update_username = update_username;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setB_status(String b_status) {
		this.b_status = b_status;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public UserInfo() {
	}

	/**
	 * Sets only userId and loginAccount; every other field keeps its default of null, 0 or false.
	 */
	public UserInfo(int userId, String loginAccount) {
		this.userId = userId;
		this.loginAccount = loginAccount;
	}

	public void setMax_amount(int max_amount) {
		this.max_amount = max_amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNeedInvitaTionCode(boolean isNeedInvitaTionCode) {
		this.isNeedInvitaTionCode = isNeedInvitaTionCode;
	}
	
	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * @return the b_status
	 */
	public String getB_status() {
		return b_status;
	}

	/**
	 * @return the hoverFlag
	 */
	public String getHoverFlag() {
		return hoverFlag;
	}

	/**
	 * @return the isAuto
	 */
	public int getIsAuto() {
		return isAuto;
	}

	/**
	 * @return the isReportReg
	 */
	public String getIsReportReg() {
		return isReportReg;
	}

	/**
	 * @return the loginAccount
	 */
	public String getLoginAccount() {
		return loginAccount;
	}

	/**
	 * @return the max_amount
	 */
	public int getMax_amount() {
		return max_amount;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the noturl
	 */
	public String getNoturl() {
		return noturl;
	}

	/**
	 * @return the pnum
	 */
	public String getPnum() {
		return pnum;
	}

	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @return the sign
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the uPDATE_LOGIN_ACCOUNT
	 */
	public String getUPDATE_LOGIN_ACCOUNT() {
		return UPDATE_LOGIN_ACCOUNT;
	}

	/**
	 * @return the update_username
	 */
	public String getUpdate_username() {
		return update_username;
	}

	/**
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @return the vip_level
	 */
	public int getVip_level() {
		return vip_level;
	}

	public boolean isNeedInvitaTionCode() {
		return this.isNeedInvitaTionCode;
	}

	/**
	 * Includes sign and timestamp along with every other field, so wherever this string is logged
	 * those values appear too.
	 */
	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", loginAccount="
				+ loginAccount + ", vip_level=" + vip_level + ", noturl="
				+ noturl + ", isReportReg=" + isReportReg + ", isAuto="
				+ isAuto + ", result=" + result + ", amount=" + amount
				+ ", max_amount=" + max_amount + ", message=" + message
				+ ", UPDATE_LOGIN_ACCOUNT=" + UPDATE_LOGIN_ACCOUNT
				+ ", timestamp=" + timestamp + ", sign=" + sign + ", b_status="
				+ b_status + ", pnum=" + pnum + ", state=" + state
				+ ", update_username=" + update_username + ", hoverFlag="
				+ hoverFlag + ", isNeedInvitaTionCode="
				+ isNeedInvitaTionCode + "]";
	}
	
	
}
