package zty.sdk.model;

import org.json.JSONObject;

/**
 * 查询账号能否设置密保的结果：ret 为 "true" 表示尚未设置密保；否则 msg 说明原因（如“已有密保”）。
 */
public class CheckSecretInfo {

	private String ret;
	private String msg;

	/**
	 * json must be non-null. Missing keys become empty strings.
	 */
	public CheckSecretInfo(JSONObject json) {
		super();
		this.ret = json.optString("ret");
		this.msg = json.optString("msg");
	}

	public String getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "CheckSecretInfo [ret=" + ret + ", msg=" + msg + "]";
	}
}
