package zty.sdk.model;

import org.json.JSONObject;

/**
 * 拇指币余额查询结果
 */
public class MZbalance {

	private int mz_balance;

	/**
	 * json must be non-null. A missing or non-numeric mz_balance reads as 0.
	 */
	public MZbalance(JSONObject json) {
		super();
		this.mz_balance = json.optInt("mz_balance");
	}

	public int getMz_balance() {
		return mz_balance;
	}

	@Override
	public String toString() {
		return "MZbalance [mz_balance=" + mz_balance + "]";
	}
}
