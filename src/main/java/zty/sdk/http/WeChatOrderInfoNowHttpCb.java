/*
 * Starts an Ipaynow WeChat payment from an order string returned by the server and reports the
 * outcome. An empty order string only shows a toast asking for another payment method. Otherwise
 * the plugin is initialised on the activity, given a result receiver, and then asked to pay. The
 * receiver builds a toast text from the response code and fires tracking events on success. It
 * finishes the activity for every non-null response.
 */
package zty.sdk.http;

import android.app.Activity;
import android.widget.Toast;

import cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import zty.sdk.model.WeiXinOrderInfoNow;
import zty.sdk.paeser.PaymentParser;
import zty.sdk.utils.StringUtil;

/**
 * 聚合微信-现在支付
 *
 */
public class WeChatOrderInfoNowHttpCb implements HttpCallback<WeiXinOrderInfoNow> {
	/**
	 * Null until onSuccess receives a non-empty order string, then holds the initialised plugin.
	 */
	private IpaynowPlugin mIpaynowplugin;
	private IpaynowLoading mLoadingDialog;
	
	private Activity mContext;

	public WeChatOrderInfoNowHttpCb(Activity context) {
		mContext = context;
	}

	@Override
	public void onSuccess(WeiXinOrderInfoNow object) {
		String tn= object.getOrderInfo();
	
		if (StringUtil.isEmpty(tn)) {
			Toast.makeText(mContext, "请更换其它支付方式，或稍后再试。", Toast.LENGTH_SHORT).show();
		} else {
			// init must run before the setup calls and pay(), because each of those is made on the
			// instance it returns.
			mIpaynowplugin = IpaynowPlugin.getInstance().init(mContext);
			
			// 不检查运行环境
			mIpaynowplugin.unCkeckEnvironment();
			
			// 不使用自定义的loading
			mIpaynowplugin.setCustomLoading(null);
			
			// 设置支付结果接收器
			mIpaynowplugin.setCallResultReceiver(new ReceivePayResult() {
				public void onIpaynowTransResult(ResponseParams responseParams) {
					// A null response is ignored: no toast is shown and the activity stays open.
					if (responseParams == null) {
						return;
					} else {
						String respCode = responseParams.respCode;
						String errorCode = responseParams.errorCode;
						String respMsg = responseParams.respMsg;
						StringBuilder temp = new StringBuilder();
						// respCode 为 00 时代表交易成功
						if (respCode.equals("00")) {
							// Success notifies PlayMad and each PaymentParser tracking call before
							// the activity finishes.
							temp.append("交易状态:成功");
							PlayMad.getInstance().sendSigninEvent ("微信-现在支付",1);
							PaymentParser.getInstance().sendJRTFlagEnCode("微信-现在支付",mContext);
							PaymentParser.getInstance().sendGDTFlagEnCode("微信-现在支付",mContext);
                            PaymentParser.getInstance().sendALHCFlagEncode("微信-现在支付",mContext);
							PaymentParser.getInstance().sendKSFlagEnCode(mContext);
							PaymentParser.getInstance().sendBAIDUFlagEnCode(mContext);
							mContext.finish();
						} else if (respCode.equals("02")) {
							temp.append("交易状态:取消");
							mContext.finish();
						} else if (respCode.equals("01")) {
							temp.append("交易状态:失败").append("\n");
							temp.append("错误码:").append(errorCode);
							temp.append("原因:" + respMsg);

							mContext.finish();
						} else if (respCode.equals("03")) {
							temp.append("交易状态:未知").append("\n");
							temp.append("原因:" + respMsg);
							mContext.finish();
						}else {
							// Any code not listed above is shown with its raw respCode and
							// respMsg.
							temp.append("respCode=").append(respCode)
							.append("\n");
							temp.append("respMsg=").append(respMsg);
							mContext.finish();
						}
						// One long toast shows the text built by whichever branch ran.
						Toast.makeText(mContext, temp.toString(),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			mIpaynowplugin.pay(tn);
		}
	
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Transport errors only show a toast. The activity is not finished here, unlike after a
		// plugin result.
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
	}

}
