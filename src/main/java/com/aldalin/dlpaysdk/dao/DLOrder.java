/*
 * Carries the fields of one order as a plain bean, with a setter and getter for each field and no
 * checks or derived values. amount and expireMs are boxed, so unlike an int field they stay null
 * until set, and unboxing them while unset throws NullPointerException. appKey sits next to
 * signature, but nothing here computes or verifies the signature.
 */
package com.aldalin.dlpaysdk.dao;

/**
 * 订单
 */
public class DLOrder {
	private String appid;//商户号
	private String appKey;//和appid 相对应
	private String signature; //签名
	private String subject;
	private String body;
	private String extra;
	private String mchntOrderNo;//订单流水号
	private String description;
	private String currency;
	private Integer amount;
	/**
	 * Stored without conversion or range check, so a zero or negative value is kept as it is.
	 */
	private Long expireMs;// 过期时间
	private String notifyUrl;
	private String clientIp;
	private String cpChannel;//渠道
	private String payChannelId;//支付渠道
	private String version;//版本号
	private String appinfo;
	
	
	/**
	 * Every setter stores its value as given, without trimming or validation, so null or empty
	 * values such as an empty appid are accepted here.
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public void setExpireMs(Long expireMs) {
		this.expireMs = expireMs;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	public void setCpChannel(String cpChannel) {
		this.cpChannel = cpChannel;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setMchntOrderNo(String mchntOrderNo) {
		this.mchntOrderNo = mchntOrderNo;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setAppinfo(String appinfo) {
		this.appinfo = appinfo;
	}
	
	
	
	/**
	 * Returns the boxed value, which is null if setAmount was never called.
	 */
	public Integer getAmount() {
		return amount;
	}
	public String getAppKey() {
		return appKey;
	}
	public String getAppid() {
		return appid;
	}
	public String getAppinfo() {
		return appinfo;
	}
	public String getBody() {
		return body;
	}
	public String getClientIp() {
		return clientIp;
	}
	public String getCpChannel() {
		return cpChannel;
	}
	public String getCurrency() {
		return currency;
	}
	public String getDescription() {
		return description;
	}
	public Long getExpireMs() {
		return expireMs;
	}
	public String getExtra() {
		return extra;
	}
	public String getMchntOrderNo() {
		return mchntOrderNo;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public String getPayChannelId() {
		return payChannelId;
	}
	public String getSignature() {
		return signature;
	}
	public String getSubject() {
		return subject;
	}
	public String getVersion() {
		return version;
	}
	
	
	

}
