package zty.sdk.model;

/**
 * One account record with ids, login names, password-related strings, flags, a timestamp, a sign
 * and a VIP level. It has no constructor, so callers fill it only through the setters, and any
 * field never set stays null, or 0 for isAuto and viplevel. Only those two are ints, while
 * PayFloat keeps its VIP level as a string, so values copied between the two need converting. It
 * has no toString, so logging the object shows only its identity hash.
 */
public class Row {
	
	private String ACCOUNT_ID;
	private String LOGIN_ACCOUNT;
	/**
	 * The UPDATE_ fields are separate from LOGIN_ACCOUNT and pass, so setting one pair leaves the
	 * other unchanged.
	 */
	private String UPDATE_LOGIN_ACCOUNT;
	private String UPDATE_LOGIN_PASSWORD;
	
	private String account_type;
	private String bindstatus;
	private String hoverFlag;
	private int isAuto;
	private String is_newAccount;
	private String needUpgrade;
	private String pass;
	private String pnum;
	private String sign;
	private String timestamp;
	private int viplevel;
	
	
	
	
	
	public void setHoverFlag(String hoverFlag) {
		this.hoverFlag = hoverFlag;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * The parameter name differs in case from the field, so the field is assigned without this;
	 * renaming the parameter to match would make the assignment write only to itself.
	 */
	public void setUPDATE_LOGIN_PASSWORD(String uPDATE_LOGIN_PASSWORD) {
		UPDATE_LOGIN_PASSWORD = uPDATE_LOGIN_PASSWORD;
	}
	public void setUPDATE_LOGIN_ACCOUNT(String uPDATE_LOGIN_ACCOUNT) {
		UPDATE_LOGIN_ACCOUNT = uPDATE_LOGIN_ACCOUNT;
	}
	public void setACCOUNT_ID(String aCCOUNT_ID) {
		ACCOUNT_ID = aCCOUNT_ID;
	}
	public void setLOGIN_ACCOUNT(String lOGIN_ACCOUNT) {
		LOGIN_ACCOUNT = lOGIN_ACCOUNT;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public void setBindstatus(String bindstatus) {
		this.bindstatus = bindstatus;
	}
	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}
	public void setIs_newAccount(String is_newAccount) {
		this.is_newAccount = is_newAccount;
	}
	public void setNeedUpgrade(String needUpgrade) {
		this.needUpgrade = needUpgrade;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public void setPnum(String pnum) {
		this.pnum = pnum;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}
	public String getACCOUNT_ID() {
		return ACCOUNT_ID;
	}
	public String getAccount_type() {
		return account_type;
	}
	public String getBindstatus() {
		return bindstatus;
	}
	public String getHoverFlag() {
		return hoverFlag;
	}
	public int getIsAuto() {
		return isAuto;
	}
	public String getIs_newAccount() {
		return is_newAccount;
	}
	public String getLOGIN_ACCOUNT() {
		return LOGIN_ACCOUNT;
	}
	public String getNeedUpgrade() {
		return needUpgrade;
	}
	public String getPass() {
		return pass;
	}
	public String getPnum() {
		return pnum;
	}
	public String getSign() {
		return sign;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getUPDATE_LOGIN_ACCOUNT() {
		return UPDATE_LOGIN_ACCOUNT;
	}
	public String getUPDATE_LOGIN_PASSWORD() {
		return UPDATE_LOGIN_PASSWORD;
	}
	public int getViplevel() {
		return viplevel;
	}
	
	
	

}
