/*
 * Builds a result record from a JSON response by copying three string keys in its constructor;
 * setters can overwrite them later, and toString prints all three.
 */
package zty.sdk.model;

import org.json.JSONObject;

public class subCardInfo {
	private String authenResult;
	private String authenResultMsg;
	private String result;
	
	
	
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * @param authenResult the authenResult to set
	 */
	public void setAuthenResult(String authenResult) {
		this.authenResult = authenResult;
	}
	/**
	 * @param authenResultMsg the authenResultMsg to set
	 */
	public void setAuthenResultMsg(String authenResultMsg) {
		this.authenResultMsg = authenResultMsg;
	}
	/**
	 * optString yields "" for a missing key instead of throwing, so each field is "" rather than
	 * null when its key is absent, and this constructor never throws JSONException.
	 */
	public subCardInfo(JSONObject json){
		this.authenResult = json.optString("authenResult");
		this.authenResultMsg = json.optString("authenResultMsg");
		this.result = json.optString("result");
	}

	public String getAuthenResult() {
		return authenResult;
	}
	public String getAuthenResultMsg() {
		return authenResultMsg;
	}
	public String getResult() {
		return result;
	}
	@Override
	public String toString() {
		return "subCardInfo [result=" + result + ", authenResult="
				+ authenResult + ", authenResultMsg=" + authenResultMsg + "]";
	}

	
}
