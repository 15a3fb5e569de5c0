/*
 * Handles the server reply for an Alipay order that is paid through the IpaynowPlugin payment
 * plugin. onSuccess takes the order string from the reply and, if it is not empty, hands it to
 * pay, which initializes the plugin on the stored Activity, registers a result receiver and starts
 * the payment. The receiver turns the plugin's response code into a long toast and finishes the
 * Activity only when the code is "00". A failed request shows the server message as a toast.
 */
package zty.sdk.http;

import android.app.Activity;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import zty.sdk.model.BJNowAlipayOrderInfo;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class BJNowAlipayOrderInfoHttpCb implements HttpCallback<BJNowAlipayOrderInfo> {
	private Activity mContext;

	public BJNowAlipayOrderInfoHttpCb(Activity context) {
		this.mContext = context;
	}

	public void pay(String jsonString) {
		Util_G.debug_i("LINILQTEST", "北京现在支付宝请求信息："+jsonString);
		// The plugin is initialized and the result receiver is registered in the same chain,
		// before pay starts the payment.
		IpaynowPlugin.getInstance().init(mContext).setCustomLoading(null)
		.setCallResultReceiver(new ReceivePayResult(){
			@Override
			public void onIpaynowTransResult(
					ResponseParams resultParams) {
				String respCode = resultParams.respCode;
				String errorCode = resultParams.errorCode;
				String errorMsg = resultParams.respMsg;
				StringBuilder temp = new StringBuilder();
				// Codes map as "00" success, "02" cancelled, "01" failure with error code and
				// message, and "03" unknown with message; any other code is shown raw with its
				// message.
				if (respCode.equals("00")) {
					temp.append("交易状态:成功");
					// Only a successful payment closes the Activity; other outcomes leave it open
					// behind the toast.
					mContext.finish();
				}else if (respCode.equals("02")) {
					temp.append("交易状态:取消");
				}else if (respCode.equals("01")) {
					temp.append("交易状态:失败");
					temp.append("\n");
					temp.append("错误码:");
					temp.append(errorCode);
					temp.append("原因:"+errorMsg);
				}else if (respCode.equals("03")) {
					temp.append("交易状态:未知");
					temp.append("\n");
					temp.append("原因:"+errorMsg);
				}else {
					temp.append("respCode=");
					temp.append(respCode);
					temp.append("\n");
					temp.append("respMsg=");
					temp.append(errorMsg);
				}
				Toast.makeText(mContext, "onIpaynowTransResult:"+temp.toString(), Toast.LENGTH_LONG).show();
			}
		})
		.pay(jsonString);
	}

	@Override
	public void onSuccess(BJNowAlipayOrderInfo info) {
		Util_G.debug("-------------第三方（现在支付）支付宝返回数据");
		String orderInfo = info.getOrderInfo();
		// An empty order string never reaches the plugin; the user is asked to leave the payment
		// screen and try again.
		if(StringUtil.isEmpty(orderInfo)) {
			Toast.makeText(mContext, "您的操作过于频繁，请退出支付界面后重试！", Toast.LENGTH_SHORT).show();
		} else {
			pay(orderInfo);
		}
	}

	@Override
	public void onFailure(int errorCode, String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This constructor leaves mContext null, but every toast and the plugin init here use it.
	 */
	public BJNowAlipayOrderInfoHttpCb() {
	}

}
