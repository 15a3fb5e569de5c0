package zty.sdk.model;

/**
 * Bean that gathers one problem report: game, zone, role and account names, a title, details, a
 * type code and an imgs string. It has no constructor or defaults, so unset strings stay null and
 * proType stays 0.
 */
public class ImageInfo {
	private String gameName;
	private String imgs;
	private String proDetail;
	private String proTitle;
	/**
	 * This is the only numeric field, so a type code must already be an int when it is set.
	 */
	private int proType;
	private String roleName;
	private String userAccount;
	private String zoneName;
	public void setProType(int proType) {
		this.proType = proType;
	}
	/**
	 * imgs is one String, so anything passed here must already be packed into a single value.
	 */
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	public void setProDetail(String proDetail) {
		this.proDetail = proDetail;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public String getGameName() {
		return gameName;
	}
	public String getImgs() {
		return imgs;
	}
	public String getProDetail() {
		return proDetail;
	}
	public String getProTitle() {
		return proTitle;
	}
	public int getProType() {
		return proType;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public String getZoneName() {
		return zoneName;
	}
	

}
