/*
 * Drives the payment path from the game's startPay call to the game's listener. payer puts an
 * account on the test server, installs it as the SDK's logged-in account and waits until its
 * real-name state is known. startPay and cashier then open PaymentActivity, and the tests pick
 * method tiles, confirm, and check listener.pays, server balances and orders, report counts and
 * dialogs. Other tests check the gate that refuses or redirects an order, the
 * IsCanPayStateListener answers, and the channel path through YouAiSDKHelper, whose results are
 * read from captured System.out.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.meldelia.sdk.YouAiSDKHelper;
import com.sybevio.app.sdk.framework.PoolServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInPool;
import standin.StandInState;
import zty.sdk.R;
import zty.sdk.SdkTest;
import zty.sdk.activity.BindActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.http.CanOrderPayHttpCb3;
import zty.sdk.http.CardInfo;
import zty.sdk.http.HttpRequest;
import zty.sdk.listener.IsCanPayStateListener;
import zty.sdk.listener.RealNameListener;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.QueryState;
import zty.sdk.paeser.CanOrderPayParser;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.LocalStorage;
import zty.sdk.utils.TipsDialog;

public class PaymentTest extends SdkTest {

    /** A server account, real-named at `age` (-1: not real-named), logged in on the device. */
    private StandInState.Account payer(String usn, int age, int balance) {
        StandInState.Account a = server.addAccount(usn, "123456");
        a.age = age;
        a.balance = balance;
        NativeAccountInfor n = new NativeAccountInfor();
        n.setUsn(usn);
        n.setPsd("123456");
        n.setUserid(String.valueOf(a.userId));
        // A flag of 0 marks a formal account; the guest case sets 1 later.
        n.setIsauto(0);
        // The account and logged-in flag go straight onto the SDK, so no login screen is involved.
        GameSDK.account = n;
        GameSDK.getOkInstance().setLoginedSign(true);
        // as login does: the account's real-name state
        final boolean[] known = new boolean[1];
        GameSDK.getOkInstance().isRealName(null, game, new RealNameListener() {
            @Override
            public void RealNameSuccess(CardInfo cardInfo) {
                known[0] = true;
            }

            @Override
            public void RealNameFailure(int errorCode, String errorMessage) {
                known[0] = true;
            }
        });
        waitUntil("the real-name state", () -> known[0]);
        return a;
    }

    /** The game pays: GameSDK.startPay as the channel calls it. */
    private void startPay(int amount) {
        // The arguments run server id, role id, level, server name, role name, CP order id,
        // amount, ratio, coin name and notify URL, as the first test's asserts on the SDK fields
        // confirm.
        GameSDK.startPay(game, "s1", "r1", 30, "一区", "勇者", "cp-1", amount, 10, "钻石", "http://127.0.0.1/notify");
    }

    private PaymentActivity cashier(int amount) {
        startPay(amount);
        // The cashier is not started synchronously, so the test waits for a pending activity
        // before startedBy takes it.
        waitUntil("the cashier opens", () -> shadowOf(game).peekNextStartedActivity() != null);
        return startedBy(game, PaymentActivity.class);
    }

    private static String text(PaymentActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void theGamePaysAndTheCashierOpensWithTheOrder() {
        initSdk();
        payer("tom", 30, 25);
        PaymentActivity pay = cashier(6);
        assertTrue(screen(pay) instanceof PayChoicesFrag);
        assertEquals("充值账号：tom", text(pay, R.id.account_text));
        assertEquals("6元", text(pay, R.id.amount_text));
        GameSDK sdk = GameSDK.getOkInstance();
        assertEquals("cp-1", sdk.cpOrderId);
        assertEquals(10, sdk.ratio);
        assertEquals("r1", sdk.role_id);
        assertEquals("s1", sdk.serverId);
        assertEquals("http://127.0.0.1/notify", sdk.cp_verify_host);
    }

    @Test
    public void theGateShowsWhyAnOrderMayNotBePaid() {
        initSdk();
        startPay(6);
        // With no account logged in, the only result is a toast once the main looper runs.
        assertEquals("请先登录", toastAfterIdle());
        // formal account, not real-named: the real-name form
        payer("tom", -1, 0);
        startPay(6);
        waitUntil("the real-name form", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        // a guest: upgrade (bind) first
        payer("guest1", -1, 0);
        // The same call with the guest flag set leads to BindActivity and an upgrade-first toast
        // instead.
        GameSDK.account.setIsauto(1);
        startPay(6);
        waitUntil("the bind screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        startedBy(game, BindActivity.class);
        assertEquals("请先完成账号升级和实名认证", ShadowToast.getTextOfLatestToast());
        // a 12-year-old over the single-payment limit: the server's message
        payer("kid", 12, 0);
        // A 60-unit payment by a 12-year-old is refused by the server. Its message shows in a
        // TipsDialog and no cashier starts.
        startPay(60);
        waitUntil("the server's message", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_content);
        assertEquals("根据国家规定，8周岁以上未满16周岁的用户单次充值不得超过50元", msg.getText().toString());
        assertNull(shadowOf(game).peekNextStartedActivity());
        // the gate that answers a listener tells it of the refusal
        new HttpRequest<>(game, new CanOrderPayParser(), new CanOrderPayHttpCb3(game, heard), false)
                .execute(server.getBaseUrl() + "/pay/canOrderPay.do", "username=kid&amount=60");
        // The gate request answers `heard` asynchronously, so the test waits for its single entry.
        waitUntil("the listener hears", () -> canPay.size() == 1);
        assertEquals("canPay false", canPay.get(0));
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String toastAfterIdle() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts reported lines that start with `path`. In the WeChat H5 test, 5 of the 6 reports are
     * cost reports and 1 is the pay report.
     */
    private int count(String path) {
        int n = 0;
        for (String line : server.state().reports) {
            n += line.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    /** The method tiles left in the cashier's grid, by id name. */
    private static List<String> tiles(PaymentActivity pay) {
        // Child order in the grid is the display order. Each tile is named by its resource entry
        // name, so every child needs an id.
        ViewGroup grid = pay.findViewById(R.id.grid_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(pay.getResources().getResourceEntryName(grid.getChildAt(i).getId()));
        }
        return names;
    }

    private void choose(PaymentActivity pay, int tile) {
        // A tile is selected first, then the shared pay button confirms it.
        click(pay, tile);
        click(pay, R.id.pay_payway_paybt);
    }

    @Test
    public void theCashierShowsTheServersMethodsAndPaysWithTheChosenOne() {
        // "olpay" adds the balance tile Lin_ONLY, whose label shows the account's 25.
        server.settings.put("olpay", "1");
        initSdk();
        payer("tom", 30, 25);
        PaymentActivity pay = cashier(6);
        assertEquals("余额：25", text(pay, R.id.text_only));
        assertEquals(Arrays.asList("Lin_MZB", "Lin_ALi", "Lin_Wac", "Lin_ONLY"), tiles(pay));
        // With no tile selected, pay only gives a toast.
        click(pay, R.id.pay_payway_paybt);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.back);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定放弃本次支付?", shadowOf(exit).getMessage().toString());
        // The negative button of the exit dialog keeps the cashier open.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(pay.isFinishing());

        choose(pay, R.id.Lin_MZB);
        assertTrue(pay.findViewById(R.id.Lin_MZB).isSelected());
        waitUntil("the game hears the payment", () -> !listener.pays.isEmpty());
        assertEquals("cp-1|1", listener.pays.get(0));
        // Paying 6 from the coin balance of 25 leaves 19 on the server.
        assertEquals(19, server.account("tom").balance);
        assertTrue(pay.isFinishing());
        assertTrue(LocalStorage.getInstance(pay).hasKey("payway"));
    }

    @Test
    public void theCashierHidesTheMethodsTheServerOrTheBrandTurnOff() {
        // These flags switch on the extra method tiles. alipay_type 0 then drops Lin_ALi from the
        // list.
        for (String flag : new String[]{"tenpay", "unionpay", "telepay", "jun_wang_card", "olpay"}) {
            server.settings.put(flag, "1");
        }
        server.settings.put("alipay_type", "0");
        initSdk();
        payer("tom", 30, 0);
        assertEquals(Arrays.asList("Lin_MZB", "Lin_Wac", "Lin_CFT", "Lin_YHK", "Lin_CZK", "Lin_DK", "Lin_ONLY"),
                tiles(cashier(6)));
        server.settings.put("is_logo", "1");
        server.settings.put("alipay_type", "1");
        // Cleared before the second init, which reads the changed settings. With is_logo and
        // alipay_type 1, only Alipay and WeChat remain.
        listener.initDone = false;
        initSdk();
        assertEquals(Arrays.asList("Lin_ALi", "Lin_Wac"), tiles(cashier(6)));
    }

    @Test
    public void weChatH5PaysOnTheOrderPageAndAPaidOrderReachesTheGame() throws Exception {
        // The five report flags each add one cost report for the paid order, making 5 of the 6
        // reports counted at the end.
        for (String flag : new String[]{"sendJRTTFlag", "sendGDTFlag", "sendALHCFlag", "sendKSFlag", "sendBAIDUFlag"}) {
            server.settings.put(flag, "1");
        }
        initSdk();
        payer("tom", 30, 0);
        PaymentActivity pay = cashier(6);
        choose(pay, R.id.Lin_Wac);
        assertTrue(screen(pay) instanceof WebWXPayFrag);

        // the order page: the signed order, Base64 in the URL; the page is the server's
        WebView web = pay.findViewById(R.id.webwxpay);
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = server.getBaseUrl() + "/wxofficial/order.do?isMzCharge=0&payorderjson=";
        assertTrue(url, url.startsWith(prefix));
        // The part after the prefix is decoded with the MIME Base64 decoder, which skips line
        // breaks, and parsed as the order JSON.
        JSONObject order = new JSONObject(new String(Base64.getMimeDecoder().decode(url.substring(prefix.length()))));
        assertEquals("cp-1", order.getString("cp_order_id"));
        assertEquals(6, order.getInt("total_fee"));
        assertEquals("wxofficialpay", order.getString("payway"));
        // The URL is loaded from the test server itself; before any payment its page shows the
        // unpaid text.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("未支付"));
        }
        // the page hands over to WeChat, then closes
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Installing a package named com.tencent.mm makes WeChat count as present, so the weixin
        // URL is taken over and started as an intent.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(pay).getNextStartedActivity().getDataString());
        // The close URL finishes the cashier.
        client.shouldOverrideUrlLoading(web, "hm://close");
        assertTrue(pay.isFinishing());

        // unpaid at the first check; paid (the test marks it) at the next one, a minute later
        idleFor(61);
        waitUntil("the next check set", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertTrue(listener.pays.isEmpty());
        // The order is marked paid only now, so the second check is the one that tells the game.
        assertTrue(server.markPaid("cp-1"));
        idleFor(61);
        waitUntil("the game hears the payment", () -> !listener.pays.isEmpty());
        assertEquals("cp-1|1", listener.pays.get(0));
        waitUntil("the reports", () -> server.state().reports.size() == 6);
        assertEquals(5, count("/report/cost.do"));
        assertEquals(1, count("/zsy/pay.do"));
    }

    @Test
    public void iPayNowTakesTheServersOrderAndItsAnswerIsActedOn() {
        // weixin_type 1 sends WeChat through iPayNow; Alipay goes through it here too.
        server.settings.put("weixin_type", "1");
        initSdk();
        payer("tom", 30, 0);
        PaymentActivity pay = cashier(6);
        // Alipay: the plugin answers "cancelled" (unpaid), the cashier stays
        choose(pay, R.id.Lin_ALi);
        waitUntil("the plugin's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onIpaynow"));
        assertEquals("onIpaynowTransResult:交易状态:取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // again at once: the server refuses a second order within 3 s
        choose(pay, R.id.Lin_ALi);
        waitUntil("the refusal", () -> "您的操作过于频繁，请退出支付界面后重试！".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat through iPayNow: paid (the test's own call), the game hears it and the cashier closes
        IpaynowPlugin.answerNextPayWith("00");
        choose(pay, R.id.Lin_Wac);
        waitUntil("the game hears the payment", () -> !listener.pays.isEmpty());
        assertEquals("cp-1|1", listener.pays.get(0));
        assertEquals("交易状态:成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // Only the first order is inspected; the WeChat order through iPayNow is recorded with
        // payway "wxpay".
        assertEquals("wxpay", server.state().orders().get(0).payway);
    }

    @Test
    public void cardsAndTheBalanceAreChargedByTheServer() {
        // These flags give the card tile two card kinds, and item 1 is the telecom card.
        server.settings.put("olpay", "1");
        server.settings.put("movepay", "1");
        server.settings.put("telepay", "1");
        initSdk();
        payer("tom", 30, 0);
        PaymentActivity pay = cashier(6);
        choose(pay, R.id.Lin_CZK);
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, kinds.getListView().getCount());
        shadowOf(kinds).clickOnItem(1);
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("电信充值卡", shadowOf(card).getTitle().toString());
        // The card form's first two children are the card number and password fields.
        ViewGroup form = (ViewGroup) shadowOf(card).getView();
        ((EditText) form.getChildAt(0)).setText("1234567890");
        ((EditText) form.getChildAt(1)).setText("9876");
        card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the server's answer", () -> "充值卡已提交，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The submitted card makes an order with payway "yeemb", but nothing is paid.
        assertEquals("yeemb", server.state().orders().get(0).payway);
        choose(pay, R.id.Lin_ONLY);
        // With a balance of 0 the balance method is refused, the game hears nothing and the
        // cashier stays open.
        waitUntil("the server's answer", () -> "余额不足，当前余额0".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(listener.pays.isEmpty());
        assertFalse(pay.isFinishing());
    }

    /** What the game's IsCanPayStateListener heard. */
    private final List<String> canPay = new ArrayList<>();
    /**
     * Records each answer as "canPay <bool>" or "error <msg>", so tests can compare exact strings
     * in order.
     */
    private final IsCanPayStateListener heard = new IsCanPayStateListener() {
        @Override
        public void QuerySucc(QueryState state) {
            canPay.add("canPay " + state.isCanPay());
        }

        @Override
        public void QueryError(int code, String msg) {
            canPay.add("error " + msg);
        }
    };

    @Test
    public void theReviewBuildCashierAnswersWhetherThisAmountMayBePaid() {
        // banHao=1 opens PayManagerFrag_BanHao with the method grid hidden. Its pay button brings
        // up the exit dialog and asks whether the amount may be paid.
        server.settings.put("banHao", "1");
        initSdk();
        GameSDK.getOkInstance().payStateListener = heard;
        payer("tom", 30, 0);
        PaymentActivity pay = cashier(200);
        assertTrue(screen(pay) instanceof PayManagerFrag_BanHao);
        assertEquals(View.GONE, pay.findViewById(R.id.grid_layout).getVisibility());
        click(pay, R.id.pay_payway_paybt);
        assertEquals("确定放弃本次支付?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        waitUntil("the answer", () -> canPay.size() == 1);
        assertEquals("canPay true", canPay.get(0));

        // not real-named, and the server now asks for it: the real-name form, and no
        server.forceRealName = false;
        payer("amy", -1, 0);
        pay = cashier(6);
        // Real-name is demanded only after the cashier is open, so the refusal comes from the pay
        // button's check.
        server.forceRealName = true;
        click(pay, R.id.pay_payway_paybt);
        waitUntil("the answer", () -> canPay.size() == 2);
        assertEquals("canPay false", canPay.get(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
    }

    @Test
    public void bindingBeforePayEndsOnThePayChoiceScreen() {
        initSdk();
        payer("tom", 30, 6);
        PaymentActivity pay = cashier(6);
        // With comeFrom set to 3, the bind flow ends back on PayChoicesFrag, as checked below.
        GameSDK.getOkInstance().info.setComeFrom(3);
        ((BaseFragment) screen(pay)).startFragment(new Bind2Frag());
        assertTrue(screen(pay) instanceof Bind2Frag);
        ((EditText) pay.findViewById(R.id.bind_phnum_et)).setText("13800000000");
        click(pay, R.id.bind_getcode_bt);
        waitUntil("the SMS code", () -> server.lastCode("13800000000") != null);
        // The code button stops being clickable once the code is requested; that is the signal to
        // type it.
        waitUntil("the code is asked", () -> !pay.findViewById(R.id.bind_getcode_bt).isClickable());
        ((EditText) pay.findViewById(R.id.bind_code_et)).setText(server.lastCode("13800000000"));
        click(pay, R.id.bind_submit_bt);
        waitUntil("the pay-choice screen", () -> screen(pay) instanceof PayChoicesFrag);
        assertTrue(server.account("tom").bound);
        // and the order is paid from there
        choose(pay, R.id.Lin_MZB);
        waitUntil("the game hears the payment", () -> !listener.pays.isEmpty());
    }

    @Test
    public void otherWeChatPagesNeedWeChatOrClose() {
        // weixin_type 6 loads the CreateOrder.jsp page. With no WeChat package installed, its
        // weixin URL gives a toast and closes the cashier.
        server.settings.put("weixin_type", "6");
        initSdk();
        payer("tom", 30, 0);
        PaymentActivity pay = cashier(6);
        choose(pay, R.id.Lin_Wac);
        WebView web = pay.findViewById(R.id.webwxpay);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/param/ThirdPay/CreateOrder.jsp?isMzCharge=0&"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("当前手机没有安装微信，请安装微信后重试!", toastAfterIdle());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theGamePaysThroughTheChannel() throws Exception {
        // The helper's private static init flag is cleared by reflection, so this test's
        // AppActivity runs the channel init again.
        Field isInit = YouAiSDKHelper.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        server.forceRealName = false;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        YouAiSDKHelper.checkPermissions(0);
        // The Pool server URL points at the test server, which also serves the pool orders read
        // below.
        PoolServerUrl.set(server.getBaseUrl());
        waitUntil("init", () -> "true".equals(YouAiSDKHelper.getIsInitSDK()));
        YouAiSDKHelper.sdkLogin(1);
        LoginActivity login = startedBy(game, LoginActivity.class);
        click(login, R.id.checkBox_click);
        ShadowDialog.getLatestDialog().findViewById(login.getResources().getIdentifier("ok", "id", login.getPackageName())).performClick();
        click(login, R.id.quick_regist_btn);
        // The login is complete once the Lua bridge holds a value for callback 1.
        waitUntil("logged in", () -> Cocos2dxLuaJavaBridge.getLastValue(1) != null);

        // The order is written with single quotes, which org.json accepts. %s is filled with the
        // amount: 6 for the paid order, 0 for the refused one.
        String order = "{'serverid':'s1','roleid':'r1','rolename':'勇者','servername':'一区','rolelevel':'30',"
                + "'orderid':'','amount':'%s','ratio':'10','custom':'c1','goodsId':'g1','goodsName':'钻石'}";
        PrintStream out = System.out;
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        // System.out is captured as UTF-8 with auto-flush, because the channel reports its results
        // by printing. The finally block restores the original stream.
        System.setOut(new PrintStream(heard, true, "UTF-8"));
        try {
            YouAiSDKHelper.sdkPay(String.format(order, "6"));
            waitUntil("the cashier opens", () -> shadowOf(game).peekNextStartedActivity() != null);
            PaymentActivity pay = startedBy(game, PaymentActivity.class);
            StandInPool.Order poolOrder = server.pool.orders().get(0);
            GameSDK sdk = GameSDK.getOkInstance();
            // The SDK's CP order id is the query id the Pool server gave the order, and the notify
            // URL is the pool's own.
            assertEquals(poolOrder.queryId, sdk.cpOrderId);
            assertEquals("6|10|r1|s1|钻石", sdk.requestAmount + "|" + sdk.ratio + "|" + sdk.role_id + "|" + sdk.serverId + "|" + sdk.coinName);
            assertEquals(server.getBaseUrl() + "/pool/payNotify.do", sdk.cp_verify_host);
            // paid with coins: the game hears onPaySuccess
            server.state().accounts().get(0).balance = 6;
            choose(pay, R.id.Lin_MZB);
            waitUntil("pay success", () -> heard.toString().contains("pay success"));
            // an order the Pool server refuses: the game hears onPayFailed
            YouAiSDKHelper.sdkPay(String.format(order, "0"));
            waitUntil("pay failed", () -> heard.toString().contains("pay failed"));
        } finally {
            System.setOut(out);
        }
        assertTrue(heard.toString("UTF-8").contains("arg1====金额错误"));
        // Only one pool order exists, so the refused 0-amount order was never stored.
        assertEquals(1, server.pool.orders().size());
    }
}
