package zty.sdk.model;

import org.json.JSONObject;

/**
 * Holds an unread-news page reply, with the same keys as FBMessage but with ver and errcode read
 * as ints. In the constructor, a missing or non-numeric int key gives 0, a missing string gives
 * "", and a missing ret gives false. The setters overwrite single fields after construction.
 */
public class UnreadNewsInfo {
	private int total;
	private int curPage;
	private String rows;
	private int ver;
	
	private String msg;
	private int errcode;
	private boolean ret;
	
	
	public UnreadNewsInfo(JSONObject json){
		super();
		this.total =json.optInt("total") ;
		this.curPage = json.optInt("curPage");
		// An array or object under rows is stored as its JSON text, so callers parse it again.
		this.rows = json.optString("rows");
		// ver and errcode are ints here but Strings in FBMessage, so an errcode of "E1" would read
		// as 0 here.
		this.ver = json.optInt("ver");
		this.msg = json.optString("msg");
		this.errcode = json.optInt("errcode");
		this.ret= json.optBoolean("ret") ;
	}
	

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}


	public void setVer(int ver) {
		this.ver = ver;
	}




	public void setRet(boolean ret) {
		this.ret = ret;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}


	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}


	public int getCurPage() {
		return curPage;
	}


	public int getErrcode() {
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


	public int getVer() {
		return ver;
	}


	public boolean isRet() {
		return ret;
	}

}
