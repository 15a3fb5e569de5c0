/*
 * A mutable holder for entered username and password strings, int type, error and counter values,
 * boolean flags, a phone name and a comeFrom code. Each field is reached only through its own
 * setter and getter, with no logic tying fields together.
 */
package zty.sdk.model;

/**
 * Unlike UserInfo it implements no interface, so it is not Serializable and cannot be written to
 * an object stream as it stands.
 */
public class UserModelInfo {
	private String  pricePath;
	private int type;
	private String usnStr;
	private String psdStr;
	private int error;
	private int showShow;
	private int showNum;
	private boolean userregist;
	private boolean showQueck;
	private boolean checkBind;
	private String PhoneName;
	/**
	 * The explicit 0 equals the int default, so each new instance starts at 0 until setComeFrom is
	 * called.
	 */
	private int comeFrom = 0;
	public void setUserregist(boolean userregist) {
		this.userregist = userregist;
	}
	public void setPhoneName(String phoneName) {
		// The field name starts with an uppercase letter while the accessors use phoneName, so
		// renaming the field means updating both accessors.
		this.PhoneName = phoneName;
	}
	public void setPricePath(String pricePath) {
		this.pricePath = pricePath;
	}
	public void setCheckBind(boolean checkBind) {
		this.checkBind = checkBind;
	}
	public void setShowQueck(boolean showQueck) {
		this.showQueck = showQueck;
	}
	public void setShowShow(int showShow) {
		this.showShow = showShow;
	}
	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}
	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}
	public void setError(int error) {
		this.error = error;
	}
	public void setUsnStr(String usnStr) {
		this.usnStr = usnStr;
	}
	public void setPsdStr(String psdStr) {
		this.psdStr = psdStr;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the comeFrom
	 */
	public int getComeFrom() {
		return comeFrom;
	}
	/**
	 * @return the error
	 */
	public int getError() {
		return error;
	}
	/**
	 * @return the phoneName
	 */
	public String getPhoneName() {
		return PhoneName;
	}
	/**
	 * @return the pricePath
	 */
	public String getPricePath() {
		return pricePath;
	}
	/**
	 * @return the psdStr
	 */
	public String getPsdStr() {
		return psdStr;
	}
	/**
	 * @return the showNum
	 */
	public int getShowNum() {
		return showNum;
	}
	/**
	 * @return the showShow
	 */
	public int getShowShow() {
		return showShow;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @return the usnStr
	 */
	public String getUsnStr() {
		return usnStr;
	}
	/**
	 * @return the checkBind
	 */
	public boolean isCheckBind() {
		return checkBind;
	}
	/**
	 * @return the showQueck
	 */
	public boolean isShowQueck() {
		return showQueck;
	}
	/**
	 * @return the userregist
	 */
	public boolean isUserregist() {
		return userregist;
	}
}
