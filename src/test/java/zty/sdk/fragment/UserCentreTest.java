/*
 * Drives the floating-ball user centre and the simpler user-centre screen through Robolectric
 * against the server held by BuoyTestBase. Each test opens the centre for an account, clicks views
 * by id, types into fields, answers dialogs and waits for toasts or a fragment change, then checks
 * both the UI and the server's stored account. The page helper calls JavaScript bridge methods the
 * way a page would, on a thread of its own, and then drains the main looper so UI work those
 * methods posted has run before the test asserts. Shared state (server, listener,
 * centreController, GameSDK.account) carries from step to step within a test, so later checks rely
 * on what earlier clicks left behind.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldelia.sdk.YouAiSDKHelper;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import zty.sdk.R;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.buoy.BuoyTestBase;
import zty.sdk.game.GameSDK;
import zty.sdk.photo.ProcessActivity;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.MetaDataUtil;

/**
 * Builds on BuoyTestBase, whose helpers (openUserCentre, login, click, text, drawn, screen,
 * startedBy, waitUntil, ball, sdk) and fields (server, listener, game, centreController) the tests
 * here use.
 */
public class UserCentreTest extends BuoyTestBase {

    /** The page calls a @JavascriptInterface method, on a thread of its own as WebView does. */
    private static Object page(WebView web, String name, String method, Object... args) throws Exception {
        // The name must match the one the page registered exactly; tabs differ only by case
        // (ContactJS and ContactJs).
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        // Matches by name alone, so the first declared method with that name is invoked whatever
        // its parameters; args must fit it.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                // Wrapping the reflective call lets its return value, or its exception, reach the
                // test through call.get().
                FutureTask<Object> call = new FutureTask<>(() -> m.invoke(bridge, args));
                // Calling off the main thread is how WebView calls bridge methods, so code that
                // posts its UI work to the main thread is exercised as in use.
                new Thread(call, "JavaBridge").start();
                // Blocks until the bridge method returns; an exception it throws comes back
                // wrapped in an ExecutionException.
                Object result = call.get();
                // Runs what the bridge method posted to the main looper, so views and fragments it
                // changed are settled before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        // A missing method fails the test instead of passing null off as a result.
        throw new AssertionError("no " + method);
    }

    /**
     * The idle before lets a dialog shown by a posted task appear; the idle after runs what the
     * button's handler posted.
     */
    private static void answerDialog(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Object shown(Activity a) {
        return screen((FragmentActivity) a);
    }

    /**
     * Only the latest toast is compared, so an older toast with the same text still satisfies the
     * wait if nothing newer was shown; simpleUserCentre resets toasts for that reason.
     */
    private static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitCodeSent(Activity a) {
        waitToast(a.getString(R.string.bind_verc_commit_succ_str));
    }

    /**
     * Null when that WebView has loaded nothing.
     */
    private static String loaded(Activity a, int web) {
        return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
    }

    /**
     * The list must hold at least one row and its adapter must hold strings.
     */
    private static String row(Activity a, int list) {
        return (String) ((ListView) a.findViewById(list)).getAdapter().getItem(0);
    }

    /**
     * Each call overwrites shot.png, a real 60 by 40 PNG, so a picked Uri has an image file behind
     * it.
     */
    private static File png(Activity a) throws Exception {
        File file = new File(a.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The fragment is queued before setup so the activity finds it when it is created.
     */
    private static UniversalActivity host(android.support.v4.app.Fragment frag) {
        UniversalActivity.addStartFragment(frag);
        return Robolectric.buildActivity(UniversalActivity.class).setup().get();
    }

    @Test
    public void centreShowsTheAccountServesItsPageAndTakesTheAvatar() throws Exception {
        // False here and true for ann in the guest tests; the server's user id for tom must show
        // in the view and in the page URL.
        BuoyActivity centre = openUserCentre("tom", false);
        int id = server.account("tom").userId;
        assertEquals("tom", text(centre, R.id.txt_usn));
        assertEquals(String.valueOf(id), text(centre, R.id.txt_userid));
        assertEquals("V4.3.3", text(centre, R.id.txt_ver));
        // An unbound non-guest shows the unbound label; a guest shows the upgrade label instead.
        assertEquals("未绑定", text(centre, R.id.txt_upgrade));
        assertEquals(View.GONE, centre.findViewById(R.id.txt_news_num).getVisibility());

        WebView web = centre.findViewById(R.id.webView1);
        // startsWith lets further query parameters follow the user id.
        assertTrue(loaded(centre, R.id.webView1).startsWith(server.getBaseUrl() + "/sdk/param/SdkBuoy/userCenter.html?username=tom&userid=" + id));
        assertEquals("2", page(web, "ContactJS", "getIsUpgrade"));
        assertEquals("tom", new JSONObject((String) page(web, "ContactJS", "getGameAccountInfo")).getString("login_account"));
        // The news badge turns visible only after the main looper runs, which page() drains before
        // returning.
        page(web, "ContactJS", "getMessagesNum");
        assertEquals(View.VISIBLE, centre.findViewById(R.id.txt_news_num).getVisibility());
        page(web, "ContactJS", "payRecord");
        assertTrue(shown(centre) instanceof BuoyPayRecordFrag);
        click(centre, R.id.lin_back);
        assertTrue(shown(centre) instanceof BuoyFrag);
        // Fetched again after going back so the test holds the WebView now on screen.
        web = centre.findViewById(R.id.webView1);
        Uri picked = Uri.fromFile(png(centre));
        // A one-slot holder lets the lambda record the Uri array passed to the chooser callback.
        Uri[][] given = new Uri[1][];
        // The centre answers a file request by starting a pick activity for result, not by
        // completing the callback at once.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> given[0] = value, null);
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the picked file completes the callback with that Uri and sets the circular
        // avatar drawable held statically on BuoyActivity.
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, given[0][0]);
        assertTrue(BuoyActivity.touxiangDrawable.isCircular());
        click(centre, R.id.lin_lb);
        assertTrue(shown(centre) instanceof PackectFrag);
        // The gift tab shows the very same drawable object, so one static field carries the avatar
        // across tabs.
        assertSame(BuoyActivity.touxiangDrawable, ((ImageView) centre.findViewById(R.id.img_userimage)).getDrawable());
        click(centre, R.id.img_userimage);
        click(centre, R.id.img_back);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void switchAccountRemovesTheBallAndTellsTheGame() throws Exception {
        BuoyActivity centre = openUserCentre("tom", false);
        // The page's changeUser and the lin_otherusn row both raise a confirm dialog; the negative
        // answer keeps centre and ball, the positive one finishes the centre and removes the ball.
        page(centre.findViewById(R.id.webView1), "ContactJS", "changeUser");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(centre.isFinishing());
        assertNotNull(ball());
        click(centre, R.id.lin_otherusn);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(centre.isFinishing());
        assertNull(ball());
        // The logout reaches the listener asynchronously, so it is polled; exactly one shows the
        // negative answer sent none.
        waitUntil("", () -> listener.logouts == 1);
    }

    @Test
    public void guestBindsThenUpgrades() throws Exception {
        BuoyActivity centre = openUserCentre("ann", true);
        click(centre, R.id.lin_upgrade);
        assertTrue(shown(centre) instanceof BuoyBindFrag);
        type(centre, R.id.et_input_phone, "13800000001");
        // Submitting before any code was requested gives the bind error toast.
        click(centre, R.id.bt_sub);
        waitToast(centre.getString(R.string.bind_commit_error_str));
        click(centre, R.id.get_buoy_getcode);
        waitCodeSent(centre);
        // The code comes from the server's record for that phone, so only the code just sent is
        // accepted.
        type(centre, R.id.et_input_code, server.lastCode("13800000001"));
        click(centre, R.id.bt_sub);
        waitToast("绑定成功");
        assertTrue(server.account("ann").bound);
        // After a guest binds, the centre moves on to the upgrade form by itself.
        waitUntil("", () -> shown(centre) instanceof BuoyUpgradeFrag);

        type(centre, R.id.et_upgrade_usn, "annie");
        type(centre, R.id.et_upgrade_psd, "654321");
        type(centre, R.id.et_upgrade_psd1, "654321");
        click(centre, R.id.cb_upgrade_agree);
        click(centre, R.id.bt_upgrade);
        waitToast("账号升级成功");
        // The upgraded account is stored under the new name, and isauto drops to 0, the value the
        // next test sets by hand to reach the non-guest bind path.
        assertEquals("654321", server.account("annie").password);
        assertEquals(0, GameSDK.account.getIsauto());
        waitUntil("", () -> shown(centre) instanceof BuoyFrag);
    }

    @Test
    public void entriesFollowTheAccountStateAndGuestMaySkip() throws Exception {
        BuoyActivity centre = openUserCentre("ann", true);
        assertEquals("账号升级", text(centre, R.id.txt_upgrade));
        // A guest shows the fzsvip_0 image.
        assertEquals(R.drawable.fzsvip_0, drawn(centre, R.id.img_vip));
        // For a guest, change password first asks through a dialog; confirming leads to the bind
        // form.
        click(centre, R.id.lin_changepsd);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(centre) instanceof BuoyBindFrag);
        // txt_tg skips binding and opens the upgrade form; it is shown only on the guest path, as
        // the later GONE check confirms.
        click(centre, R.id.txt_tg);
        assertTrue(shown(centre) instanceof BuoyUpgradeFrag);
        click(centre, R.id.txt_upgrade_agreement);
        // The agreement page carries sdk().gameId as game_id.
        assertEquals(server.getBaseUrl() + "/subpage/notice/Agreement.html?game_id=" + sdk().gameId, loaded(centre, R.id.webView));
        click(centre, R.id.lin_back);
        assertTrue(shown(centre) instanceof BuoyUpgradeFrag);

        // With isauto at 0 the same account takes the non-guest path: the bind form hides txt_tg
        // and a successful bind returns to BuoyFrag instead of the upgrade form.
        GameSDK.account.setIsauto(0);
        click(centre, R.id.lin_back);
        click(centre, R.id.lin_upgrade);
        assertEquals(View.GONE, centre.findViewById(R.id.txt_tg).getVisibility());
        type(centre, R.id.et_input_phone, "13800000002");
        click(centre, R.id.get_buoy_getcode);
        waitCodeSent(centre);
        type(centre, R.id.et_input_code, server.lastCode("13800000002"));
        click(centre, R.id.bt_sub);
        waitToast("绑定成功");
        waitUntil("", () -> shown(centre) instanceof BuoyFrag);
        // Once bound, change password opens its form directly, with no dialog.
        assertEquals("已绑定", text(centre, R.id.txt_upgrade));
        click(centre, R.id.lin_changepsd);
        assertTrue(shown(centre) instanceof BuoyChangePsdFrag);
    }

    @Test
    public void formalAccountChangesItsPassword() throws Exception {
        // tom is made bound with a phone before the centre opens, so the code for the password
        // change is sent to that phone.
        StandInState.Account tom = server.state().addAccount("tom", "123456", false);
        tom.bound = true;
        tom.phone = "13800000003";
        BuoyActivity centre = openUserCentre("tom", false);
        click(centre, R.id.lin_changepsd);
        EditText old = centre.findViewById(R.id.et_oldpsd);
        // Each click toggles the old-password field between plain text and masked.
        click(centre, R.id.lin_oldshow);
        assertFalse(old.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(centre, R.id.lin_oldshow);
        assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Rows are old, new and repeat; says[i] is the toast expected for row i: all empty, a
        // three-character new password, new equal to old, and a repeat that differs from new.
        String[][] refused = {{"", "", ""}, {"123456", "123", "123"}, {"123456", "123456", "123456"}, {"123456", "abcdef", "abcdeg"}};
        int[] says = {R.string.changepsd_psd_et_str0, R.string.regist_commit_notice2, R.string.changepsd_psd_et_str4, R.string.changepsd_psd_et_str3};
        for (int i = 0; i < says.length; i++) {
            type(centre, R.id.et_oldpsd, refused[i][0]);
            type(centre, R.id.et_newpsd, refused[i][1]);
            type(centre, R.id.et_newpsd1, refused[i][2]);
            // These checks run when a code is requested, before any code is sent.
            click(centre, R.id.get_buoy_getcode);
            waitToast(centre.getString(says[i]));
        }
        // With valid fields, submitting before requesting a code gives the changepsd_psd_et_str5
        // toast.
        type(centre, R.id.et_newpsd1, "abcdef");
        click(centre, R.id.img_bt_sub);
        waitToast(centre.getString(R.string.changepsd_psd_et_str5));
        click(centre, R.id.get_buoy_getcode);
        waitCodeSent(centre);
        type(centre, R.id.et_input_code, server.lastCode("13800000003"));
        click(centre, R.id.img_bt_sub);
        waitToast(centre.getString(R.string.changepsd_psd_suc_str));
        // Success updates both the server's password and GameSDK.account's, then returns to
        // BuoyFrag.
        assertEquals("abcdef", tom.password);
        assertEquals("abcdef", GameSDK.account.getPsd());
        waitUntil("", () -> shown(centre) instanceof BuoyFrag);
        // back still leads to the centre while the code's countdown runs
        click(centre, R.id.lin_changepsd);
        type(centre, R.id.et_oldpsd, "abcdef");
        type(centre, R.id.et_newpsd, "123abc");
        type(centre, R.id.et_newpsd1, "123abc");
        click(centre, R.id.get_buoy_getcode);
        waitCodeSent(centre);
        // Two seconds into the code countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(centre, R.id.lin_back);
        assertTrue(shown(centre) instanceof BuoyFrag);
        centreController.pause().stop().destroy(); // closing the centre ends it
        // Runs the looper past the destroy so tasks the countdown left queued run inside the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void recordsMessagesQuestionsAndRealNameFromTheServer() throws Exception {
        BuoyActivity centre = openUserCentre("tom", false);
        // The order and message are added after the centre opens; each list loads when its tab is
        // opened.
        StandInState.Order order = server.state().addOrder();
        order.username = "tom";
        order.amount = 6;
        order.payway = "mzpay";
        server.addMessage("tom", "维护公告", "今晚维护");

        click(centre, R.id.lin_payrecord);
        // txt_empty turning empty marks that rows have loaded.
        waitUntil("", () -> text(centre, R.id.txt_empty).isEmpty());
        // Each row is multi-line text: order id, amount, pay way and status; an order just added
        // reads unpaid.
        assertTrue(row(centre, R.id.list_pay_record).startsWith("订单号：" + order.orderId + "\n金额：6元\n支付方式：mzpay\n状态：未支付"));
        click(centre, R.id.lin_back);
        click(centre, R.id.lin_xiao_xi);
        waitUntil("", () -> text(centre, R.id.txt_empty).isEmpty());
        assertTrue(row(centre, R.id.list_xiao_xi).startsWith("维护公告\n今晚维护"));
        click(centre, R.id.lin_back);

        // BuoyFrag's pages hold no img_zxtw view: its online-question branch gets the click by id
        View zxtw = new View(centre);
        zxtw.setId(R.id.img_zxtw);
        ((BuoyFrag) shown(centre)).onClick(zxtw);
        // With no questions yet, txt_empty shows the no-questions text.
        waitUntil("", () -> text(centre, R.id.txt_empty).equals("暂无提问"));
        type(centre, R.id.et_question, "充值没到账");
        click(centre, R.id.bt_sub_question);
        waitToast("提交成功");
        click(centre, R.id.lin_back);

        // With isauto at 0, lin_upgrade opens the bind form, whose lin_smrz leads to real-name
        // entry; after submitting, the centre returns to the bind form.
        GameSDK.account.setIsauto(0);
        click(centre, R.id.lin_upgrade);
        click(centre, R.id.lin_smrz);
        type(centre, R.id.real_name_et, "张三");
        type(centre, R.id.real_idcard_et, "110101199001010015");
        click(centre, R.id.real_submit_bt);
        waitUntil("", () -> server.account("tom").isRealNamed());
        waitUntil("", () -> shown(centre) instanceof BuoyBindFrag);
    }

    @Test
    public void webTabsLoadTheServersPagesAndAnswerThemAndAPictureGoesToCustomerService() throws Exception {
        BuoyActivity centre = openUserCentre("tom", false);
        String base = server.getBaseUrl();
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        click(centre, R.id.lin_lb);
        assertTrue(loaded(centre, R.id.web_lb).startsWith(base + "/sdkweb/gift/gifteo.html?"));
        // The gift page's copyToClipboard trims the code before placing it on the clipboard.
        page(centre.findViewById(R.id.web_lb), "ContactJs", "copyToClipboard", " GIFT-0001 ");
        assertEquals("GIFT-0001", clip.getText().toString());

        click(centre, R.id.lin_gong_lue);
        assertTrue(loaded(centre, R.id.web_realname).startsWith(base + "/sdkweb/strategy/appdetail.html?"));
        // The share call shows a link-copied toast and starts an activity in the app package
        // checked below.
        page(centre.findViewById(R.id.web_realname), "ContactJS", "shareToWechat", base + "/share");
        waitToast("链接已经复制");
        assertEquals("com.tencent.mm", shadowOf(centre).getNextStartedActivity().getComponent().getPackageName());

        // Opening the news tab clears the SDK's hasMsg flag.
        sdk().hasMsg = true;
        click(centre, R.id.lin_xx);
        assertFalse(sdk().hasMsg);
        assertTrue(loaded(centre, R.id.web_news).startsWith(base + "/mStandAloneWeb/html/CustomerLoad.html?accountId="));
        File file = png(centre);
        sendPicture(centre, file);
        waitToast("发送成功");
        // The picture sent for web id web-1 is stored on the server as an image question carrying
        // that id.
        StandInState.Question sent = server.account("tom").questions.get(0);
        assertEquals("web-1", sent.webId);
        assertEquals("image", sent.kind);
        // An unknown user name makes the upload fail with its failure toast; the name is restored
        // afterwards.
        GameSDK.account.setUsn("nobody");
        sendPicture(centre, file);
        waitToast("图片上传失败");
        GameSDK.account.setUsn("tom");
        click(centre, R.id.img_userimage);
        assertTrue(shown(centre) instanceof BuoyFrag);

        click(centre, R.id.img_bt_pay);
        assertTrue(loaded(centre, R.id.webView).startsWith(base + "/muzhi/azmzcoin_recharge/index.do?appId="));
        // getMsgContent shows a dialog, dismissed before the back key is sent.
        page(centre.findViewById(R.id.webView), "ContactJS", "getMsgContent", "充值说明");
        ShadowDialog.getLatestDialog().dismiss();
        // Back on the pay page returns to BuoyFrag rather than closing the centre.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(centre) instanceof BuoyFrag);
    }

    @Test
    public void bridgedTabsShowOnlyTheServersPagesAndCustomerServiceTakesOddLinksAndOldChoosers() throws Exception {
        BuoyActivity centre = openUserCentre("tom&co", false);
        // The & in the name is percent-encoded as %26, so it cannot split the query string.
        assertTrue(loaded(centre, R.id.webView1).contains("?username=tom%26co&userid="));
        String elsewhere = "http://elsewhere.example/page";
        WebView web = null;
        // Each pair is the tab to click (0 for the one already shown) and its WebView id; each tab
        // keeps URLs under the server base in its WebView and hands any other URL to an activity
        // as its data Uri.
        for (int[] tab : new int[][] {{0, R.id.webView1}, {R.id.lin_lb, R.id.web_lb}, {R.id.lin_xx, R.id.web_news}}) {
            if (tab[0] != 0) click(centre, tab[0]);
            web = centre.findViewById(tab[1]);
            // Only the news tab, which takes pictures, is checked for file access being off.
            if (tab[1] == R.id.web_news) assertFalse("no file access", web.getSettings().getAllowFileAccess());
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getBaseUrl() + "/sdk/next.html"));
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, elsewhere));
            assertEquals(Uri.parse(elsewhere), shadowOf(centre).getNextStartedActivity().getData());
        }
        // checkActivities(true) makes Robolectric refuse intents no activity resolves; the client
        // still reports the weixin link handled, so it neither crashes nor loads in the WebView.
        shadowOf(centre.getApplication()).checkActivities(true);
        assertTrue("a link no installed app takes", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business"));
        shadowOf(centre.getApplication()).checkActivities(false);
        Object chrome = shadowOf(web).getWebChromeClient();
        // The one-argument openFileChooser is looked up by reflection on the client's own class.
        Method older = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        older.setAccessible(true);
        older.invoke(chrome, (ValueCallback<Uri>) value -> { });
        Intent chooser = shadowOf(centre).getNextStartedActivityForResult().intent;
        // The chooser's main intent picks images and its first initial intent offers video.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals("video/*", ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getType());
    }

    private void sendPicture(BuoyActivity centre, File file) throws Exception {
        // The picture call starts a pick for result; the picked file goes to ProcessActivity,
        // whose result is fed back to the centre.
        page(centre.findViewById(R.id.web_news), "ContactJs", "picture", "web-1");
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        // The centre is paused while the pick and processing activities are in front, and resumed
        // once their results are delivered.
        centreController.pause();
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent process = shadowOf(centre).getNextStartedActivityForResult().intent;
        // ProcessActivity is built from the very intent the centre started, so it sees the extras
        // the centre set.
        Activity processing = Robolectric.buildActivity(ProcessActivity.class, process).setup().get();
        // It finishes on its own after processing; its result code and intent are then handed
        // back.
        waitUntil("", processing::isFinishing);
        shadowOf(centre).receiveResult(process, shadowOf(processing).getResultCode(), shadowOf(processing).getResultIntent());
        centreController.resume();
    }

    @Test
    public void customerServiceOpensFromHelpAndTheChannel() throws Exception {
        login("tom", false);
        Activity help = host(new HelpFrag());
        // The help fragment's kefu button starts a new UniversalActivity showing NewsCenterFrag.
        click(help, R.id.kefu_btn);
        assertTrue(shown(startedBy(help, UniversalActivity.class)) instanceof NewsCenterFrag);

        PoolSdkHelper.init(game, (code, info) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType("1");
        PoolSdkHelper.submitRoleData(role, r -> { });
        // Both channel entry points, center and forum, start from the game activity and end in
        // NewsCenterFrag.
        YouAiSDKHelper.openChannelCenter();
        assertTrue(shown(startedBy(game, UniversalActivity.class)) instanceof NewsCenterFrag);
        YouAiSDKHelper.openForum();
        assertTrue(shown(startedBy(game, UniversalActivity.class)) instanceof NewsCenterFrag);
    }

    @Test
    public void simpleUserCentre() throws Exception {
        login("tom", false);
        Activity uc = host(new UserCenterFrag());
        assertEquals("tom", text(uc, R.id.zhanghao_text));
        click(uc, R.id.mima_btn);
        // Change password is refused with a toast while no phone is bound.
        waitToast("修改密码需先绑定手机号");
        click(uc, R.id.shouji_btn);
        // The phone button opens Bind2Frag in the style that returns to the user centre after
        // binding.
        assertEquals(Bind2Frag.Style.BIND_AND_GOBACK, ((Bind2Frag) shown(uc)).style);
        type(uc, R.id.bind_phnum_et, "13800000005");
        click(uc, R.id.bind_getcode_bt);
        waitCodeSent(uc);
        type(uc, R.id.bind_code_et, server.lastCode("13800000005"));
        click(uc, R.id.bind_submit_bt);
        waitUntil("", () -> shown(uc) instanceof UserCenterFrag);
        assertTrue(server.account("tom").bound);

        click(uc, R.id.mima_btn);
        type(uc, R.id.changepsd_old_et, "123456");
        type(uc, R.id.changepsd_new_et, "abcdef");
        type(uc, R.id.changepsd_new2_et, "abcdef");
        // Clears the code-sent toast from binding so it cannot satisfy the next wait.
        ShadowToast.reset();
        click(uc, R.id.changepsd_getcode_bt);
        waitCodeSent(uc);
        type(uc, R.id.changepsd_code_et, server.lastCode("13800000005"));
        click(uc, R.id.changepsd_submit_bt);
        waitUntil("", () -> shown(uc) instanceof UserCenterFrag);
        assertEquals("abcdef", server.account("tom").password);

        click(uc, R.id.renzheng_btn);
        waitToast("该账户已实名认证");
        sdk().isRealName = true; // as the SDK's real-name query leaves it for an account to verify
        click(uc, R.id.renzheng_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(uc, R.id.yinsi_btn);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The privacy URL takes the game id from MetaDataUtil, while the agreement page in another
        // test takes sdk().gameId.
        assertEquals(server.getBaseUrl() + "/sdk/privacy.html?game_id=" + MetaDataUtil.getZtyGameId(),
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        privacy.dismiss();
        click(uc, R.id.back);
        assertTrue(uc.isFinishing());

        // A fresh host checks the account button: confirming its dialog finishes the screen,
        // removes the ball and reports one logout.
        Activity again = host(new UserCenterFrag());
        click(again, R.id.zhanghao_btn);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
        assertNull(ball());
        waitUntil("", () -> listener.logouts == 1);
    }
}
