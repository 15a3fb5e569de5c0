package zty.sdk.paeser;

/**
 * Two counters that default to 0. The setters accept any int, including negative values.
 */
public class NewsRows {
	private int service_sum;
	private int sum;
	/**
	 * @param service_sum the service_sum to set
	 */
	public void setService_sum(int service_sum) {
		this.service_sum = service_sum;
	}
	/**
	 * @param sum the sum to set
	 */
	public void setSum(int sum) {
		this.sum = sum;
	}
	/**
	 * @return the service_sum
	 */
	public int getService_sum() {
		return service_sum;
	}
	/**
	 * @return the sum
	 */
	public int getSum() {
		return sum;
	}
	
}
