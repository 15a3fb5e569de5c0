/*
 * Forwards verification-code request outcomes to a RequestCodeListener2. A result equal to
 * "success" goes to onRequestCodeSuccess. Any other result, and any transport error, goes to
 * onRequestCodeFailure with a string code.
 */
package zty.sdk.http;

import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.model.IdentifyCode2;

/**
 * 验证码网络请求回调
 */
public class ReqICodeHttpCb2 implements HttpCallback<IdentifyCode2> {
    private RequestCodeListener2 reqICodeListener;

    public ReqICodeHttpCb2(RequestCodeListener2 reqICodeListener) {
        this.reqICodeListener = reqICodeListener;
    }

    @Override
    public void onSuccess(IdentifyCode2 code) {
        if (code.getResult().equals("success")) {
            reqICodeListener.onRequestCodeSuccess(code);
        } else {
            reqICodeListener.onRequestCodeFailure(code.getResult(), code.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {

        // The int code is concatenated into a string, so 404 is passed as "404".
        reqICodeListener.onRequestCodeFailure(errorCode + "", errorMessage);
    }
}
