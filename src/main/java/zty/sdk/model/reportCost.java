package zty.sdk.model;

import org.json.JSONObject;

public class reportCost {
	private Boolean ret;
	private String msg;
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * @param ret the ret to set
	 */
	public void setRet(Boolean ret) {
		this.ret = ret;
	}
	/**
	 * optBoolean gives false for a missing or non-boolean "ret", and optString gives "" for a
	 * missing "msg", so neither field is null after construction. A null json throws
	 * NullPointerException.
	 */
	public reportCost(JSONObject json){
		this.ret = json.optBoolean("ret");
		this.msg = json.optString("msg");
	}

	
	public String getMsg() {
		return msg;
	}
	public Boolean getRet() {
		return ret;
	}

}
