/*
 * Holds the outcome of a password reset as an integer state and a message text, each set and read
 * through its own setter and getter.
 */
package zty.sdk.model;

/**
 * 找回 / 重置密码的结果（FindPswPaser）
 */
public class ResetModel {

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
