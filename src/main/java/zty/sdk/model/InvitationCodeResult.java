package zty.sdk.model;

import org.json.JSONObject;

/**
 * 提交邀请码的结果：result 为 "true" 表示邀请码有效并已绑定，msg 为服务器说明。
 */
public class InvitationCodeResult {

	private String result;
	private String msg;

	/**
	 * json must be non-null. Missing keys become empty strings.
	 */
	public InvitationCodeResult(JSONObject json) {
		super();
		this.result = json.optString("result");
		this.msg = json.optString("msg");
	}

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "InvitationCodeResult [result=" + result + ", msg=" + msg + "]";
	}
}
