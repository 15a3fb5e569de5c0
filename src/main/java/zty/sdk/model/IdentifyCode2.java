/*
 * Mutable bean of four strings, each null until its setter runs, so addDate and addTime stay null
 * unless the parser filled them.
 */
package zty.sdk.model;

/**
 * 修改密码时获取短信验证码的结果（IdentifyCodeParser2）。
 * ret 为 "success" 时带有验证码的发送日期和时间，修改密码时一并提交。
 */
public class IdentifyCode2 {

	private String result;
	private String message;
	private String addDate;
	private String addTime;

	public void setResult(String result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getAddTime() {
		return addTime;
	}
}
