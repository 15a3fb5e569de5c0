/*
 * Holds the fields of a JSON reply about verification: result, result message, the
 * forced-authentication flag and type, a header message, a flag for underage payment and a sex
 * field. The constructor reads each field by key with optString, so a missing key gives an empty
 * string rather than null. Setters let the values be replaced after parsing.
 */
package zty.sdk.http;

import org.json.JSONObject;

public class CardInfo {

	private String result;
	private String resultMsg;
	private String forceAuthen;
	private String authType; // 强制认证类型
	private String authHeadMsg;
	private String PayNonageFlag;//支付未成年标志
	private String IsMan;//性别
	
	
	public void setIsMan(String isMan) {
		IsMan = isMan;
	}
	public void setPayNonageFlag(String payNonageFlag) {
		PayNonageFlag = payNonageFlag;
	}
	public void setAuthHeadMsg(String authHeadMsg) {
		this.authHeadMsg = authHeadMsg;
	}
	public void setAuthType(String authType) {
		this.authType = authType;
	}
	public void setForceAuthen(String forceAuthen) {
		this.forceAuthen = forceAuthen;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public CardInfo(JSONObject json) {
		super();
		this.result = json.optString("result");
		this.resultMsg = json.optString("resultMsg");
		// The JSON key is all lower case ("forceauthen"), unlike the field name.
		this.forceAuthen = json.optString("forceauthen");
		this.authType = json.optString("authType");
		this.authHeadMsg = json.optString("authHeadMsg");
		// These two keys start with a capital letter and match the field names exactly.
		this.PayNonageFlag = json.optString("PayNonageFlag");
		this.IsMan = json.optString("IsMan");
	}
	
	public String getAuthHeadMsg() {
		return authHeadMsg;
	}
	public String getAuthType() {
		return authType;
	}
	public String getForceAuthen() {
		return forceAuthen;
	}
	public String getIsMan() {
		return IsMan;
	}
	public String getPayNonageFlag() {
		return PayNonageFlag;
	}
	public String getResult() {
		return result;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	
	@Override
	public String toString() {
		// Lists all seven fields, each under the field's own name.
		return "CardInfo [result=" + result + ", resultMsg=" + resultMsg + ", forceAuthen=" + forceAuthen
				+ ", authType=" + authType + ", authHeadMsg=" + authHeadMsg + ", PayNonageFlag=" + PayNonageFlag
				+ ", IsMan=" + IsMan + "]";
	}


}
