/*
 * Mutable result bean; state is 0 and message is null until the setters run, so an unset object
 * reads as not passed.
 */
package zty.sdk.model;

/**
 * 验证码校验结果：state 为 1 表示校验通过
 */
public class CheckCode {

	private int state;
	private String message;

	public void setState(int state) {
		this.state = state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}
}
