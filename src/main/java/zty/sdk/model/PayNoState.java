package zty.sdk.model;

/**
 * Pairs a pay state string with a pay type string, both null until set.
 */
public class PayNoState {
	private String PayState;
	private String payType;
	public void setPayState(String payState) {
		PayState = payState;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPayState() {
		return PayState;
	}
	public String getPayType() {
		return payType;
	}
}
