/*
 * Mutable bean of six fields, all set through setters. The server fields (result, message,
 * registered, password) and the client fields (code, pnum) live in one object, so it passes from
 * the request step to the check step unchanged. Every String field is null until set.
 */
package zty.sdk.model;

/**
 * 短信验证码请求 / 校验的结果（IdentifyregParser）。
 * 请求验证码成功后同一个对象会带着用户输入的 code（以及发送验证码的手机号 pnum）再交给校验接口。
 */
public class IdentifyCode {

	private String result;
	private String message;
	/**
	 * Defaults to false, so a parser that never sets it reports an unregistered number.
	 */
	private boolean registered;  // 该手机号是否已注册
	private String password;     // 已注册时服务器返回的密码
	private String code;         // 用户输入的验证码
	private String pnum;         // 验证码发往的手机号

	public void setResult(String result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public boolean isRegistered() {
		return registered;
	}

	public String getPassword() {
		return password;
	}

	public String getCode() {
		return code;
	}

	public String getPnum() {
		return pnum;
	}
}
