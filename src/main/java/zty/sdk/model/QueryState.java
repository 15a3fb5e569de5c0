package zty.sdk.model;

/**
 * Holds one can-pay flag, which is false until setCanPay is called.
 */
public class QueryState {

	private boolean isCanPay;

	public void setCanPay(boolean isCanPay) {
		this.isCanPay = isCanPay;
	}

	public boolean isCanPay() {
		return isCanPay;
	}
}
