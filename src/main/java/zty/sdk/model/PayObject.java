package zty.sdk.model;

/**
 * 支付方式   对象
 *
 */
public class PayObject {

	/**
	 * Both fields start as "", so the getters return "" rather than null before any setter is
	 * called.
	 */
	private String payWay = "";
	private String payName = "";
	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getPayName() {
		return payName;
	}
	public String getPayWay() {
		return payWay;
	}

	
	
	
}
