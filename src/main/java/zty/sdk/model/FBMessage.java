/*
 * Holds one paged server reply, with a page total, the current page, the rows text, a version, a
 * message, an error code and a ret flag, all read from a JSONObject in the constructor. Callers
 * may overwrite any field through the setters, and toString prints all seven for logging.
 */
package zty.sdk.model;

import org.json.JSONObject;

public class FBMessage {
	
	private int total;
	private int curPage;
	private String rows;
	private String ver;
	
	private String msg;
	private String errcode;
	private boolean ret;
	
	
	/**
	 * Each opt call returns a default instead of throwing. A missing or non-numeric total or
	 * curPage gives 0, a missing string gives "", and a missing ret gives false.
	 */
	public FBMessage(JSONObject json){
		super();
		this.total =json.optInt("total") ;
		this.curPage = json.optInt("curPage");
		// When rows is a JSON array or object, optString yields its JSON text, so callers must
		// parse it again.
		this.rows = json.optString("rows");
		this.ver = json.optString("ver");
		this.msg = json.optString("msg");
		this.errcode = json.optString("errcode");
		this.ret= json.optBoolean("ret");
	}
	

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}


	public void setVer(String ver) {
		this.ver = ver;
	}




	public void setRet(boolean ret) {
		this.ret = ret;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}


	public int getCurPage() {
		return curPage;
	}


	public String getErrcode() {
		return errcode;
	}


	public String getMsg() {
		return msg;
	}


	public String getRows() {
		return rows;
	}


	public int getTotal() {
		return total;
	}


	public String getVer() {
		return ver;
	}


	public boolean isRet() {
		return ret;
	}


	@Override
	public String toString() {
		return "FBMessage [total=" + total + ", curPage=" + curPage + ", rows="
				+ rows + ", ver=" + ver + ", msg=" + msg + ", errcode="
				+ errcode + ", ret=" + ret + "]";
	}
	
}
