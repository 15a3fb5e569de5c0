package zty.sdk.model;

/**
 * Bean for a login-over time string and a message, both null until set.
 */
public class OnlineTime {
	private String LoginOverTime;
	private String message;
	public void setLoginOverTime(String loginOverTime) {
		LoginOverTime = loginOverTime;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getLoginOverTime() {
		return LoginOverTime;
	}
	public String getMessage() {
		return message;
	}

}
