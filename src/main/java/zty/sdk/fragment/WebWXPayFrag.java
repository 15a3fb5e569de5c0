package zty.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.alipay.Base64;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.GetPayNoStateListener;
import zty.sdk.model.PayNoState;
import zty.sdk.paeser.PaymentParser;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.Util_G;

/**
 * 微信网页支付页面
 */
public class WebWXPayFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private static final String tag = "WebWXPayFrag";
    /**
     * Waits one minute between polls after an "unpaid" answer.
     */
    private static final int pollingInterval = 1000 * 60;
    /**
     * Holds, for the whole process, the order ids already reported; both the handler and its
     * callback check it, so a later poll for an order that has been reported stops without
     * reporting again.
     */
    private static final Set<String> reportedCpOrderIDs = new HashSet<>();
    /**
     * The handler is static and bound to the main looper, so polling outlives this fragment. Each
     * message carries the order id in obj and the number of re-posts still allowed in arg1.
     */
    private static final Handler payPollingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String cpOrderID = String.valueOf(msg.obj);
            // Ends the chain for an empty id or for one already reported, so no further query is
            // made for it.
            if (TextUtils.isEmpty(cpOrderID) || reportedCpOrderIDs.contains(cpOrderID)) {
                return;
            }

            final int remain = msg.arg1;
            GameSDK.getCPPayNoState(cpOrderID, new GetPayNoStateListener() {
                @Override
                public void GetSucc(PayNoState state) {
                    if (state.getPayState() != null) {
                        // Only the official WeChat pay type counts here. The set is checked again
                        // because another poll may have reported the order while this query was
                        // out.
                        if (!state.getPayType().equals("wxofficialpay") || reportedCpOrderIDs.contains(cpOrderID)) {
                            return;
                        }
                        // A paid order triggers the five PaymentParser flag reports and
                        // GameSDK.zsyReportPay, and is then recorded so none of these repeat for
                        // this id.
                        if (state.getPayState().equals("true")) {
                            PaymentParser.getInstance().sendJRTFlagEnCode("官方-微信", cpOrderID);
                            PaymentParser.getInstance().sendGDTFlagEnCode("官方-微信", cpOrderID);
                            PaymentParser.getInstance().sendALHCFlagEncode("官方-微信", cpOrderID);
                            PaymentParser.getInstance().sendKSFlagEnCode(cpOrderID);
                            PaymentParser.getInstance().sendBAIDUFlagEnCode(cpOrderID);
                            GameSDK.zsyReportPay(activity);
                            reportedCpOrderIDs.add(cpOrderID);
                            Log.d(tag, "true" + ": " + cpOrderID);
                        } else if (state.getPayState().equals("false")) {
                            // Trace with the starting arg1 of 3: queries run at about 1, 2, 3 and
                            // 4 minutes and re-post with 2, 1 and 0. The query that sees remain 0
                            // and an unpaid order ends the chain. Any state other than "true" or
                            // "false" ends it at once.
                            if (remain > 0) {
                                // 剩余消息递送次数还有，则递送下一次状态检查
                                Message msg = new Message();
                                msg.obj = cpOrderID;
                                msg.arg1 = remain - 1;
                                payPollingHandler.sendMessageDelayed(msg, pollingInterval);
                                Log.d(tag, "false" + ": " + cpOrderID + "---" + remain);
                            }
                        }
                    }
                }

                @Override
                public void GetError(int errorCode, String errorMessage) {
                    // A failed query retries after only 3 s but uses up the same budget, so errors
                    // and unpaid answers together allow at most four queries per order.
                    if (remain <= 0) {
                        return;
                    }
                    Message msg = new Message();
                    msg.obj = cpOrderID;
                    msg.arg1 = remain - 1;
                    payPollingHandler.sendMessageDelayed(msg, 3000);
                }
            });
        }
    };
    private String payway;
    private WebView webView;
    private String pay_no;
    private Boolean is_reported = false;

    public WebWXPayFrag() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        JSONObject param = new JSONObject();
        try {
            param.put("level", sdk.level);
            param.put("game_server_id", sdk.serverId);
            param.put("tradeID", "");
            param.put("ver", "4.3.3");

            // There are two order shapes. An Mz charge sends mzcharge as its amount, with
            // camel-case keys and chargeWay. A normal charge sends requestAmount as total_fee,
            // with snake-case keys and the game's cp_order_id.
            if (sdk.isMzCharge) {
                // The sign is an MD5 of gameId, packetId, the account name, the amount and a fixed
                // suffix, joined with no separators; the amount in it is the same value sent in
                // the amount field.
                String orginal = sdk.gameId + sdk.packetId + GameSDK.account.getUsn()
                        + sdk.mzcharge + "PAY_SIGN_KEY_PLACEHOLDER";
                String sign = Rsa.getMD5(orginal, "UTF-8");
                Util_G.debug("sign=" + sign);
                param.put("sign", sign);

                param.put("ratio", sdk.ratio);
                param.put("amount", sdk.mzcharge);
                param.put("username", GameSDK.account.getUsn());
                param.put("coin_name", URLEncoder.encode("拇指币", "UTF-8"));//币种名称encode
                param.put("cp_verify_host", sdk.cp_verify_host);
                param.put("thirPayId", "");
                param.put("chargeWay", payway);
                param.put("gameId", sdk.gameId);
                param.put("deviceId", sdk.deviceId);
                param.put("packetId", sdk.packetId);
                param.put("role_id", sdk.role_id);
            } else {
                String orginal = sdk.gameId + sdk.packetId + GameSDK.account.getUsn()
                        + sdk.requestAmount + "PAY_SIGN_KEY_PLACEHOLDER";
                String sign = Rsa.getMD5(orginal, "UTF-8");
                Util_G.debug("sign=" + sign);
                param.put("sign", sign);


                param.put("total_fee", sdk.requestAmount);
                param.put("ratio", sdk.ratio);
                param.put("coin_name", URLEncoder.encode(sdk.coinName, "UTF-8"));//币种名称encode
                param.put("cp_verify_host", sdk.cp_verify_host);
                param.put("cp_order_id", sdk.cpOrderId);
                param.put("user_id", GameSDK.account.getUsn());
                param.put("payway", payway);//类型
                param.put("game_id", sdk.gameId);
                param.put("device_id", sdk.deviceId);
                param.put("packet_id", sdk.packetId);
                param.put("role_id", sdk.role_id);

                // Polling starts only for normal charges, which carry a cp order id. It begins
                // before the page loads and runs whatever the payway is, leaving the handler to
                // filter by pay type.
                startPayStatePolling(sdk.cpOrderId);
            }
        } catch (Exception e) {

        }

        // Enables JavaScript for the server's payment page, which would otherwise run without
        // scripts.
        final WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        String url = null;
        // payway must already be set by handleMessage, because it is dereferenced here. Each pay
        // way has its own endpoint, and isMzCharge is passed as 1 or 0.
        if (payway.equals("wxofficialpay")) {//微信直连
            if (sdk.isMzCharge) {
                url = Constants.SERVER_URL + "/wxofficial/order.do?isMzCharge=1&payorderjson=";
            } else {
                url = Constants.SERVER_URL + "/wxofficial/order.do?isMzCharge=0&payorderjson=";
            }
        } else if (payway.equals("bbnwxpay")) {
            if (sdk.isMzCharge) {
                url = Constants.SERVER_URL + "/param/ThirdPay/CreateOrder.jsp?isMzCharge=1&payorderjson=";
            } else {
                url = Constants.SERVER_URL + "/param/ThirdPay/CreateOrder.jsp?isMzCharge=0&payorderjson=";
            }
        } else if (payway.equals("fk_wx_pay")) {
            if (sdk.isMzCharge) {
                url = Constants.SERVER_URL + "/feike/pay/wap/wx.do?isMzCharge=1&payorderjson=";
            } else {
                url = Constants.SERVER_URL + "/feike/pay/wap/wx.do?isMzCharge=0&payorderjson=";
            }
        }
        Util_G.debug("请求地址是：" + url + param.toString());
        // The JSON bytes come from getBytes(), which uses the platform default charset; they are
        // Base64-encoded and appended as the payorderjson value.
        webView.loadUrl(url + Base64.encode(param.toString().getBytes()));
        Util_G.debug(url + Base64.encode(param.toString().getBytes()));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("weixin://wap/pay?")) {
                    // For the official pay way the activity stays open after the hand-off, so the
                    // user comes back to it; the other pay ways close it right away.
                    if (payway.equals("wxofficialpay")) {
                        Util_G.debug(url);
                        if (PaymentActivity.isWeixinAvailable(activity)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            return true;
                        } else {
                            // If the app is not installed, the activity closes and the method
                            // falls through to return false.
                            sdk.makeToast("当前手机没有安装微信，请安装微信后重试!");
                            activity.finish();
                        }
                    } else {
                        Util_G.debug(url);
                        if (PaymentActivity.isWeixinAvailable(activity)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            activity.finish();
                            return true;
                        } else {
                            sdk.makeToast("当前手机没有安装微信，请安装微信后重试!");
                            activity.finish();
                        }
                    }

                } else if (url.contains("hm://close")) {
                    Util_G.debug("--------------" + url);
                    activity.finish();
                } else if (payway.equals("fk_wx_pay")) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    final Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    activity.finish();
                    webView.loadUrl(url);
                    return true;
                }
                // Any URL not matched above loads inside the WebView as usual.
                return false;
            }
        });
    }

    private void reportJRTT() {
        if (is_reported) {
            return;
        }
        sdk.getPayNoState(pay_no, new GetPayNoStateListener() {
            @Override
            public void GetSucc(PayNoState state) {
                if (state.getPayState() != null) {
                    if (state.getPayState().equals("true")) {
                        is_reported = true;
                        Util_G.debug("查询订单状态:true");
                        PaymentParser.getInstance().sendJRTFlagEnCode("官方-微信", getActivity());
                        PaymentParser.getInstance().sendGDTFlagEnCode("官方-微信", getActivity());
                        PaymentParser.getInstance().sendALHCFlagEncode("官方-微信", getActivity());
                        PaymentParser.getInstance().sendKSFlagEnCode(getActivity());
                        PaymentParser.getInstance().sendBAIDUFlagEnCode(getActivity());
                        GameSDK.zsyReportPay(activity);
                    } else if (state.getPayState().equals("false")) {
                        is_reported = false;
                        Util_G.debug("查询订单状态:false");
                    }
                }
            }

            @Override
            public void GetError(int errorCode, String errorMessage) {
                sdk.makeToast(errorMessage);
            }
        });
    }

    /**
     * Schedules the first check one polling interval (60 s) after the order is built, with 3 more
     * checks allowed after it.
     */
    private void startPayStatePolling(String cpOrderID) {
        Message msg = new Message();
        msg.obj = cpOrderID;
        msg.arg1 = 3; // 剩余轮询次数
        payPollingHandler.sendMessageDelayed(msg, pollingInterval);
    }

    private void initView() {
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goback();
            }
        });
        webView = (WebView) findViewById(Helper.getResId(activity, "webwxpay"));
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Pay-way codes sit below 100: 6, 7 and 4 pick the three endpoints, and other codes leave
        // payway unchanged. Every message, whatever its code, still goes to the base handler.
        if (msg.what < 100) {
            if (msg.what == 6) {
                payway = "bbnwxpay";
            } else if (msg.what == 7) {
                payway = "wxofficialpay";
            } else if (msg.what == 4) {
                payway = "fk_wx_pay";
            }
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }


    private void goback() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Pops whenever the back stack has any entry. With none, a PaymentActivity host shows its
        // exit dialog, and any other host is finished.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            popBackStack();
        } else {
            Activity activity = getActivity();
            if (activity instanceof PaymentActivity) {
                ((PaymentActivity) activity).showExitDialog();
            } else {
                activity.finish();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                Helper.getLayoutId(activity, "webwx_pay"), container, false);
    }
}
