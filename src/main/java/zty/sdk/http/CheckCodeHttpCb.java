/*
 * Passes the outcome of a verification code check to a CheckCodeListener: state 1 calls
 * onCheckCodeSuccess, and any other state calls onCheckCodeFailure with code 0 and the server
 * message. A failed request forwards its own code and message.
 */
package zty.sdk.http;

import zty.sdk.listener.CheckCodeListener;
import zty.sdk.model.CheckCode;
import zty.sdk.utils.Util_G;

/**
 * 验证码校验结果回调
 */
public class CheckCodeHttpCb implements HttpCallback<CheckCode> {

	private CheckCodeListener checkCodeListener;

	public CheckCodeHttpCb(CheckCodeListener listener) {
		super();
		this.checkCodeListener = listener;
	}

	@Override
	public void onSuccess(CheckCode checkCode) {

		if (checkCode.getState() == 1) {
			Util_G.debug("验证成功");
			if (checkCode == null)
				return;
			checkCodeListener.onCheckCodeSuccess(checkCode);
		} else {
			Util_G.debug("验证失败");
			// Code 0 is passed for every server-side rejection, whatever state was returned.
			checkCodeListener.onCheckCodeFailure(0, checkCode.getMessage());
		}
	}

	@Override
	public void onFailure(int errorCode, String message) {
		checkCodeListener.onCheckCodeFailure(errorCode, message);
	}

}
