/*
 * Holds the fields of a payment request or reply as a Serializable bean, with one setter and one
 * getter per field and no logic between them. Nothing links related fields: orderNo and order_no,
 * and channelId and payChannelId, are stored apart and can hold different values, so a caller must
 * read the one that was filled. Unset ints read as 0 and unset references as null.
 */
package com.aldalin.dlpaysdk.dao;

import java.io.Serializable;
import java.util.List;

public class ApiPayment implements Serializable{
	
	/**
	 * The serial version is fixed, so instances written by one build are read by another only
	 * while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String cashUrl;
	private String errorMsg;
	/**
	 * faceValue and amount are plain ints with no unit recorded here, and 0 cannot be told apart
	 * from never set.
	 */
	private int faceValue;
	
	private String channelId;
	private String payChannelId;
	private String subject;
	private List<String> channels;
	
	private String resultType;
	private String appId;
	private String body;
	private int amount;
	private String signature;
	private String credential;
	/**
	 * cardNo and password are ordinary non-transient fields, so they are part of the serialized
	 * form of every instance.
	 */
	private String cardNo;
	private String password;
	private String chnl_code;
	private String order_no;
	private String spCode;
	private String extra;
	
	/**
	 * respCode and respMsg are only stored here; nothing in this class checks them.
	 */
	private String respCode;
	private String respMsg;
	
	

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setCashUrl(String cashUrl) {
		this.cashUrl = cashUrl;
	}
	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}
	public void setFaceValue(int faceValue) {
		this.faceValue = faceValue;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Stores the list reference as given, so later changes to the caller's list show through
	 * getChannels.
	 */
	public void setChannels(List<String> channels) {
		this.channels = channels;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setCredential(String credential) {
		this.credential = credential;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	public void setChnl_code(String chnl_code) {
		this.chnl_code = chnl_code;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	
	public int getAmount() {
		return amount;
	}
	public String getAppId() {
		return appId;
	}
	public String getBody() {
		return body;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getCashUrl() {
		return cashUrl;
	}
	public String getChannelId() {
		return channelId;
	}
	public List<String> getChannels() {
		return channels;
	}
	public String getChnl_code() {
		return chnl_code;
	}
	public String getCredential() {
		return credential;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getExtra() {
		return extra;
	}
	public int getFaceValue() {
		return faceValue;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getPassword() {
		return password;
	}
	public String getPayChannelId() {
		return payChannelId;
	}
	public String getRespCode() {
		return respCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public String getResultType() {
		return resultType;
	}
	public String getSignature() {
		return signature;
	}
	public String getSpCode() {
		return spCode;
	}
	public String getSubject() {
		return subject;
	}
	
	

	
}
