package zty.sdk.model;

import org.json.JSONObject;

/**
 * Holds the account state from a sync reply: bind flag, phone and message, password, VIP level,
 * auto flag, update name and username. The JSON constructor reads each key with an opt method, so
 * a missing key never throws. bindState becomes false, vipLevel becomes 0 and the strings become
 * "". It has no no-argument constructor, so a JSONObject is always needed to create one.
 */
public class SynchronizeInfo {

	private boolean bindState;
	private String bindPhone;
	private String bindMsg;
	private String pass;
	private int vipLevel;
	/**
	 * isAuto is a String here, but an int in PayFloat and Row, so callers must convert it when
	 * moving the value between them.
	 */
	private String isAuto;
	private String updateName;
	private String username;
	
	
	
	public void setUsername(String username) {
		this.username = username;
	}
	public void setBindState(boolean bindState) {
		this.bindState = bindState;
	}
	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}
	public void setBindMsg(String bindMsg) {
		this.bindMsg = bindMsg;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	public void setIsAuto(String isAuto) {
		this.isAuto = isAuto;
	}
	public void setUpdateName(String updateName) {
		this.updateName = updateName;
	}
	public SynchronizeInfo(JSONObject json){
		super();
		// optBoolean gives false for a missing key, so an absent bindState cannot be told apart
		// from an explicit false.
		this.bindState = json.optBoolean("bindState");
		// A non-numeric or missing vipLevel gives 0 instead of throwing, unlike the isAuto parse
		// in PayFloat.
		this.vipLevel = json.optInt("vipLevel");
		this.bindPhone = json.optString("bindPhone");
		this.bindMsg = json.optString("bindMsg");
		this.pass = json.optString("pass");
		this.isAuto = json.optString("isAuto");
		this.updateName = json.optString("updateName");
		this.username = json.optString("username");
	}
	
	
	
	public String getBindMsg() {
		return bindMsg;
	}
	public String getBindPhone() {
		return bindPhone;
	}
	public String getIsAuto() {
		return isAuto;
	}
	public String getPass() {
		return pass;
	}
	public String getUpdateName() {
		return updateName;
	}
	public String getUsername() {
		return username;
	}
	public int getVipLevel() {
		return vipLevel;
	}
	public boolean isBindState() {
		return bindState;
	}
	/**
	 * The output includes pass together with the other fields.
	 */
	@Override
	public String toString() {
		return "SynchronizeInfo [bindState=" + bindState + ", bindPhone="
				+ bindPhone + ", bindMsg=" + bindMsg + ", pass=" + pass
				+ ", vipLevel=" + vipLevel + ", isAuto=" + isAuto
				+ ", updateName=" + updateName + ", username=" + username + "]";
	}
	
}
