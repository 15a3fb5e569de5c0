package zty.sdk.model;

/**
 * Bean for an order result string and its message, both null until set.
 */
public class OrderPayState {
	
	private String message;
	private String orderResult;
	public void setOrderResult(String orderResult) {
		this.orderResult = orderResult;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public String getOrderResult() {
		return orderResult;
	}
	
	
}
