package zty.sdk.model;

import org.json.JSONObject;

/**
 * 设置密保问题的结果：ret 为 "true" 表示设置成功，msg 为服务器说明（成功时提示给用户）。
 */
public class SecretInfo {

	private String ret;
	private String msg;

	/**
	 * json must be non-null. Missing keys become empty strings.
	 */
	public SecretInfo(JSONObject json) {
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
		return "SecretInfo [ret=" + ret + ", msg=" + msg + "]";
	}
}
