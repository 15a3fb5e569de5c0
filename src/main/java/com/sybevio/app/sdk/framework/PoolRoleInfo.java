/*
 * Holds the role data the game passes to PoolSdkHelper.submitRoleData, which hands the object
 * unchanged to the channel proxy. Most fields are strings and stay null until set; only the two
 * time fields are longs and default to 0.
 */
package com.sybevio.app.sdk.framework;

/**
 * 游戏提交的角色信息, callType "3" 上报给渠道
 */
public class PoolRoleInfo {
	/**
	 * Kept as a string, so comparisons against codes such as "3" must be string comparisons.
	 */
	private String callType;
	private String roleID;
	private String serverID;
	private String serverName;
	private String custom;
	private String roleName;
	private String roleSex;
	private String roleLevel;
	private String diamond;
	private String partyName;
	private String roleType;
	private String vipLevel;
	private String moneyType;
	/**
	 * This field and roleChangeTime are the only numeric fields; their unit is whatever the caller
	 * passes to the setters.
	 */
	private long roleCTime;
	private long roleChangeTime;

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setRoleChangeTime(long roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
	}
}
