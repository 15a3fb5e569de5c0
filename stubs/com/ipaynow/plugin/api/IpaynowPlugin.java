// Stand-in for iPayNow's payment plugin (com.ipaynow.plugin.api.IpaynowPlugin), a billing service: no payment
// is made here, so pay() answers "02" (cancelled: unpaid) through the receiver, on the main looper.
// Only a test may make the next payment answer otherwise, with answerNextPayWith.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {
    private static final String TAG = "IpaynowPlugin";
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static String nextRespCode = null;

    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next pay() answers with this respCode instead of "02"; used once. */
    public static synchronized void answerNextPayWith(String respCode) {
        nextRespCode = respCode;
    }

    public IpaynowPlugin init(Context context) {
        Log.i(TAG, "init");
        return this;
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        Log.i(TAG, "setCustomLoading " + loading);
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        Log.i(TAG, "unCkeckEnvironment");
        return this;
    }

    public void pay(String orderInfo) {
        Log.i(TAG, "pay " + orderInfo);
        final ResponseParams params = new ResponseParams();
        synchronized (IpaynowPlugin.class) {
            params.respCode = nextRespCode != null ? nextRespCode : "02";
            nextRespCode = null;
        }
        params.respMsg = describe(params.respCode);
        final ReceivePayResult target = receiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "result " + params.respCode + " " + params.respMsg);
                target.onIpaynowTransResult(params);
            }
        });
    }

    private static String describe(String respCode) {
        if ("00".equals(respCode)) {
            return "交易成功";
        } else if ("01".equals(respCode)) {
            return "交易失败";
        } else if ("02".equals(respCode)) {
            return "用户取消支付";
        }
        return "交易状态未知";
    }
}
