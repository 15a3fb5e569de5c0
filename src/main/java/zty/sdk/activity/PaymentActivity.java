/*
 * Checkout screen. On first creation it shows PayChoicesFrag, or PayManagerFrag_BanHao when
 * sdk.banHao is set. The choices page reports the chosen method through onPayitemClicked. WeChat
 * and Alipay go to their own flows, card methods pass through two dialogs (card type, then number
 * and password), and all other methods go straight to sdk.payOrder. Orders placed through payOrder
 * end in payResultCb, which on orderResult "1" calls five PaymentParser send methods and finishes
 * the activity.
 */
package zty.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.R;
import zty.sdk.fragment.PayChoicesFrag;
import zty.sdk.fragment.PayManagerFrag_BanHao;
import zty.sdk.fragment.WebWXPayFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.http.BJNowAlipayOrderInfoHttpCb;
import zty.sdk.http.HttpCallback;
import zty.sdk.http.WeChatOrderInfoNowHttpCb;
import zty.sdk.model.OrderPayState;
import zty.sdk.model.PayObject;
import zty.sdk.paeser.PaymentParser;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.PayManager;
import zty.sdk.utils.Util_G;

/**
 * 收银台：首页是选择支付方式的页面（版号包为 PayManagerFrag_BanHao），
 * 选中的支付方式在 onPayitemClicked 中分发到具体的支付
 */
public class PaymentActivity extends FragmentActivity implements PayChoicesFrag.onPayitemClickedListener {

    /**
     * Taken once in onCreate and used by every pay path and by payResultCb.
     */
    private GameSDK sdk;

    // 当前支付方式的名称，支付成功上报时使用
    private String payName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = GameSDK.getOkInstance();
        setContentView(Helper.getLayoutId(this, "login_regist"));
        // Only on first creation; after recreation the restored page is kept.
        if (savedInstanceState == null) {
            Fragment frag;
            if (sdk.banHao) {
                PayManagerFrag_BanHao banHaoFrag = new PayManagerFrag_BanHao();
                // The BanHao page gets the game's activity and the SDK's pay state listener
                // through its fields before it is attached.
                banHaoFrag.gameActivity = GameSDK.context;
                banHaoFrag.authStateListener = sdk.payStateListener;
                frag = banHaoFrag;
            } else {
                frag = new PayChoicesFrag();
            }
            // 首页不进返回栈：返回栈为空时返回键弹出退出确认
            getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The page's key handler decides alone; super runs only when the page does not implement
        // LKeyListener.
        if (fragment instanceof LoginActivity.LKeyListener) {
            return ((LoginActivity.LKeyListener) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认是否放弃本次支付
     */
    public void showExitDialog() {
        // Confirming finishes the activity; the negative callback does nothing.
        DialogUtil.DialogCallBack positiveCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        };
        DialogUtil.DialogCallBack negativeCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
            }
        };
        DialogUtil.showNormalDialog(this, "确定放弃本次支付?",
                new DialogUtil.DialogCallBack[]{positiveCb, negativeCb}, 5);
    }

    /**
     * 手机是否安装了微信
     */
    public static boolean isWeixinAvailable(Context context) {
        // Looks through every installed package for the name com.tencent.mm; a null list counts as
        // not installed.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if ("com.tencent.mm".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPayitemClicked(boolean isMzCharge, String payway, ArrayList<PayObject> pays) {
        Util_G.debug("选择的支付方式：" + payway + "，拇指币充值：" + isMzCharge);
        // Recorded before routing, so every path, including payResultCb, sees the method chosen
        // last.
        payName = payway;
        // payway must not be null, because equals is called on it.
        if (payway.equals("wxpay")) {
            wxPay();
        } else if (payway.equals("alipay")) {
            // 支付宝：现在支付
            sdk.aliPayNow(this, new BJNowAlipayOrderInfoHttpCb(this));
        } else if (payway.equals(PayManager.PAYWAY_YEE_MOBILECARD)
                || payway.equals(PayManager.PAYWAY_YEE_GAMECARD)) {
            // pays holds the card types offered for this method; chooseCard stops with a toast
            // when it is null or empty.
            chooseCard(payway, pays);
        } else {
            // 拇指币、余额、财付通、银联：服务器下单并扣款
            sdk.payOrder(this, payway, null, null, null, payResultCb);
        }
    }

    /**
     * 微信：weixin_type 为 7/6/4 时走网页支付（官方/bbn/飞客），其余走现在支付
     */
    private void wxPay() {
        // Only the first entry of paywaysign chooses the WeChat route; an empty list or a null
        // weixin_type throws here.
        String weixinType = sdk.paywaysign.get(0).getWeixin_type();
        if (weixinType.equals("7") || weixinType.equals("6") || weixinType.equals("4")) {
            WebWXPayFrag frag = new WebWXPayFrag();
            // 先发出支付方式消息，再提交页面（异步提交，消息先于页面创建处理）
            frag.handler.sendEmptyMessage(Integer.parseInt(weixinType));
            // This page joins the back stack, so popping the stack returns to the page it
            // replaced. commitAllowingStateLoss lets the commit go through even after the activity
            // state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, frag)
                    .addToBackStack(null).commitAllowingStateLoss();
        } else {
            sdk.wxPayNow(this, new WeChatOrderInfoNowHttpCb(this));
        }
    }

    /**
     * 充值卡/游戏点卡：选择卡种，再输入卡号和卡密
     */
    private void chooseCard(final String payway, final ArrayList<PayObject> pays) {
        if (pays == null || pays.isEmpty()) {
            sdk.makeToast("当前支付无法使用");
            return;
        }
        // Rows keep the order of pays, so the clicked index maps straight back to the card type.
        String[] names = new String[pays.size()];
        for (int i = 0; i < pays.size(); i++) {
            names[i] = pays.get(i).getPayName();
        }
        new AlertDialog.Builder(this)
                .setTitle(payway.equals(PayManager.PAYWAY_YEE_MOBILECARD) ? "请选择充值卡类型" : "请选择游戏点卡类型")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The card type's name replaces the method name in payName, so a
                        // successful payment is reported under the card type.
                        payName = pays.get(which).getPayName();
                        inputCard(payway, pays.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void inputCard(final String payway, final PayObject card) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText et_cardNo = new EditText(this);
        et_cardNo.setHint("请输入卡号");
        // Both fields open a numeric keyboard, so card numbers and passwords that contain letters
        // cannot be typed.
        et_cardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText et_cardPsd = new EditText(this);
        et_cardPsd.setHint("请输入卡密");
        et_cardPsd.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(et_cardNo);
        layout.addView(et_cardPsd);

        new AlertDialog.Builder(this)
                .setTitle(card.getPayName())
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cardNo = et_cardNo.getText().toString().trim();
                        String cardPsd = et_cardPsd.getText().toString().trim();
                        // Returning here only shows the toast; a standard AlertDialog still closes
                        // after its positive button, so the typed values are lost.
                        if (cardNo.length() == 0 || cardPsd.length() == 0) {
                            sdk.makeToast("请输入卡号和卡密");
                            return;
                        }
                        // card.getPayWay adds the card type's own pay code next to the method
                        // name.
                        sdk.payOrder(PaymentActivity.this, payway, card.getPayWay(), cardNo, cardPsd, payResultCb);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // orderResult 为 "1" 表示已支付：上报支付并关闭收银台；否则提示服务器返回的信息，留在收银台换其它方式
    private HttpCallback<OrderPayState> payResultCb = new HttpCallback<OrderPayState>() {
        @Override
        public void onSuccess(OrderPayState state) {
            // The server message is shown on every reply, whatever the order result.
            sdk.makeToast(state.getMessage());
            if ("1".equals(state.getOrderResult())) {
                // payName is read when the reply arrives, so it is the method or card type chosen
                // most recently.
                String payCode = payName;
                // All five calls send sdk.cpOrderId; only the first three also send the pay name.
                PaymentParser.getInstance().sendJRTFlagEnCode(payCode, sdk.cpOrderId);
                PaymentParser.getInstance().sendGDTFlagEnCode(payCode, sdk.cpOrderId);
                PaymentParser.getInstance().sendALHCFlagEncode(payCode, sdk.cpOrderId);
                PaymentParser.getInstance().sendKSFlagEnCode(sdk.cpOrderId);
                PaymentParser.getInstance().sendBAIDUFlagEnCode(sdk.cpOrderId);
                // Finishing only on orderResult "1" keeps the checkout open after any other
                // result, so the player can choose another method.
                finish();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // A failed request only shows a toast and leaves the checkout open.
            sdk.makeToast(errorMessage);
        }
    };
}
