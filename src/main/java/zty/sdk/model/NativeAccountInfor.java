/*
 * Mutable bean for one stored account, with a plain getter and setter per field. The empty-string
 * defaults hold only until a setter is called, because a setter given null stores null. isauto is
 * a plain int, not validated, so any value other than 0 or 1 can be stored. RealNameHttpCb2 reads
 * isauto to choose between the real-name dialog and BindActivity.
 */
package zty.sdk.model;

/**
 * 保存在设备上的账号（NativeAccountDao 的一行），也是 GameSDK.account 的类型。
 * 字符串字段默认为空串，isauto 为 0 表示正式账号、1 表示游客账号。
 */
public class NativeAccountInfor {

	private String usn = "";
	private String psd = "";
	private String pnum = "";
	private String bstatus = "";          // 手机绑定状态 "true"/"false"
	private String update_username = "";  // 账号升级后的新账号名
	private String userid = "";
	/**
	 * An unset isauto is 0, the formal-account value, so a fresh object takes the dialog branch in
	 * RealNameHttpCb2.
	 */
	private int isauto;
	private String vip_level = "";

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setBstatus(String bstatus) {
		this.bstatus = bstatus;
	}

	public void setUpdate_username(String update_username) {
		this.update_username = update_username;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setIsauto(int isauto) {
		this.isauto = isauto;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getUsn() {
		return usn;
	}

	public String getPsd() {
		return psd;
	}

	public String getPnum() {
		return pnum;
	}

	public String getBstatus() {
		return bstatus;
	}

	public String getUpdate_username() {
		return update_username;
	}

	public String getUserid() {
		return userid;
	}

	public int getIsauto() {
		return isauto;
	}

	public String getVip_level() {
		return vip_level;
	}

	/**
	 * Fields are concatenated as they are, so a null field prints as the word null.
	 */
	@Override
	public String toString() {
		// The password is left out so the account can be logged.
		return "NativeAccountInfor [usn=" + usn + ", pnum=" + pnum + ", bstatus=" + bstatus
				+ ", update_username=" + update_username + ", userid=" + userid
				+ ", isauto=" + isauto + ", vip_level=" + vip_level + "]";
	}
}
