package zty.sdk.model;

import org.json.JSONObject;

/**
 * Holds the same reply keys as FBMessage, but keeps every value as a String, including ret, total
 * and curPage. The JSON constructor copies them with optString, so a reply total of 5 is stored as
 * "5". The no-argument constructor leaves every field null for setter-based filling.
 */
public class QuestionInfo {
	private String ret;
	private String total;
	private String ver;
	private String msg;
	private String curPage;
	private String errcode;
	private String rows;
	
	public QuestionInfo(JSONObject json){
		super();
		// A missing key gives "" here, not null. Code that checks for absence must therefore test
		// for an empty string when the object came from JSON.
		this.ret = json.optString("ret");
		this.total = json.optString("total");
		this.ver = json.optString("ver");
		this.msg = json.optString("msg");
		// If rows is an array or object, its JSON text is stored, and callers parse it themselves.
		this.rows = json.optString("rows");
		this.curPage = json.optString("curPage");
		this.errcode = json.optString("errcode");
		
	}
	

	public void setRet(String ret) {
		this.ret = ret;
	}
	public void setTotal(String total) {
		this.total = total;
	}


	public void setVer(String ver) {
		this.ver = ver;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	
	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}


	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	/**
	 * Unlike the JSON constructor, this one leaves all fields null.
	 */
	public QuestionInfo(){
	}
	
	public String getCurPage() {
		return curPage;
	}


	public String getErrcode() {
		return errcode;
	}


	public String getMsg() {
		return msg;
	}


	public String getRet() {
		return ret;
	}


	public String getRows() {
		return rows;
	}


	public String getTotal() {
		return total;
	}


	public String getVer() {
		return ver;
	}


	@Override
	public String toString() {
		return "QuestionInfo [ret=" + ret + ", total=" + total + ", ver=" + ver
				+ ", msg=" + msg + ", curPage=" + curPage + ", errcode="
				+ errcode + ", rows=" + rows + "]";
	}

	

}
