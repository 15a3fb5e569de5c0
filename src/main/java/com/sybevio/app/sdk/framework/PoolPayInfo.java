/*
 * Plain holder for one purchase the game requests; PoolPayCreateOrder sends all eleven fields as
 * form values and sends null ones as empty strings.
 */
package com.sybevio.app.sdk.framework;

/**
 * 游戏的支付信息, 金额, 比例, 等级为整数字符串
 */
public class PoolPayInfo {
	/**
	 * Not parsed anywhere in this class; it reaches the server as text under the form name amount.
	 */
	private String amount;
	/**
	 * Form names differ in case from these fields: serverID, roleID and productID are sent as
	 * serverId, roleId and productId.
	 */
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String productID;
	private String productName;
	private String productDesc;
	/**
	 * Sent as the form field exchange, next to amount.
	 */
	private String exchange;
	/**
	 * Sent to the server in the custom form field of the order request.
	 */
	private String custom;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
