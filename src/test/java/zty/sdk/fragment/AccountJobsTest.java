/*
 * Tests the account steps around login against the server: binding and unbinding a phone in
 * BindActivity, setting a security question, real-name verification at login and during play, and
 * the daily play-time limit for minors. Each test starts from freshSdk(). It then either logs a
 * saved account in through GameSDK.Login() or makes it current directly with loggedIn(). Real-name
 * and time checks are driven by advancing the main looper by minutes or by calling
 * reportOnlineTime. Results are read from screens, dialogs, toasts, the device database and the
 * server account.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zty.sdk.fragment.LoginFlowTest.screenIs;
import static zty.sdk.fragment.LoginFlowTest.text;
import static zty.sdk.fragment.LoginFlowTest.type;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import zty.sdk.R;
import zty.sdk.SdkTest;
import zty.sdk.activity.BindActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.db.NativeAccountDao;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.CommomDialog;
import zty.sdk.utils.TipsDialog;

/** The account jobs around login: phone binding, security question, real name, anti-addiction time. */
public class AccountJobsTest extends SdkTest {

    @Before
    public void newGameProcess() {
        // Runs before every test, so each begins from the state freshSdk() sets up.
        LoginFlowTest.freshSdk();
    }

    @Test
    public void aGuestAskedToUpgradeBindsAPhoneAndLogsInAgain() {
        server.forceRealName = false;
        // The guest logs in first while real-name checks are off, so the login itself asks
        // nothing.
        StandInState.Account guest = server.state().addAccount("mz100000001", "11112222", true);
        savedAccountLogsIn(guest);

        // The check is turned on only after login, so it is first met by the check that five
        // minutes of looper time trigger.
        server.forceRealName = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil("the upgrade screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("请先完成账号升级和实名认证"));
        // The guest is sent to the upgrade screen, which opens on phone binding.
        BindActivity bind = startedBy(game, BindActivity.class);
        screenIs(bind, Bind2Frag.class);
        type(bind, R.id.bind_phnum_et, "13700000003");
        click(bind, R.id.bind_getcode_bt);
        waitUntil("the code", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        // The server keeps the last code sent to each number, and typing it completes the bind.
        type(bind, R.id.bind_code_et, server.lastCode("13700000003"));
        click(bind, R.id.bind_submit_bt);

        // After binding, the guest logs in again, which brings the login-step screen and rewrites
        // the device record with bound status "true" and the new number.
        screenIs(bind, LoginUitlFrag.class);
        assertTrue(guest.bound);
        assertEquals("13700000003", GameSDK.account.getPnum());
        NativeAccountInfor saved = new NativeAccountDao(game).getAccounts().get(0);
        assertEquals("true", saved.getBstatus());
        assertEquals("13700000003", saved.getPnum());
        screenIs(bind, RealNameFrag.class); // logged in again, now asked for the ID
    }

    @Test
    public void theBoundNumberShowsMaskedUnbindsAndABindLeadsToPayChoice() {
        StandInState.Account tom = server.addAccount("tom", "123456");
        tom.phone = "13800000001";
        tom.bound = true;
        // Made current with bound status "true", so the bind screen offers the unbind path.
        loggedIn(tom, "true");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        Bind2Frag root = screenIs(bind, Bind2Frag.class);
        root.startFragment(new UntiedPhoneFrag());
        screenIs(bind, UntiedPhoneFrag.class);
        // UntiedPhoneFrag masks the middle four digits of the bound number.
        assertEquals("当前已绑定的手机号是：138****0001", text(bind, R.id.txt_untiedphone));

        // comeFrom chooses how Bind2Frag behaves: 2 opens it for unbinding with the number field
        // gone, and 3 for a bind that ends on the pay choices.
        GameSDK.getOkInstance().info.setComeFrom(2);
        Bind2Frag unbind = new Bind2Frag();
        root.startFragment(unbind);
        // The new fragment appears only after its transaction runs, so the test waits until it is
        // on screen.
        waitUntil("the unbind screen", () -> screen(bind) == unbind);
        assertEquals(View.GONE, bind.findViewById(R.id.bind_phnum_layout).getVisibility());
        click(bind, R.id.bind_getcode_bt);
        waitUntil("the code", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        type(bind, R.id.bind_code_et, server.lastCode("13800000001"));
        click(bind, R.id.bind_submit_bt);
        // A successful unbind clears the bound flag on the server, in the current account and in
        // the stored phone number, then shows a confirmation dialog.
        waitUntil("unbound", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(tom.bound);
        assertEquals("false", GameSDK.account.getBstatus());
        assertEquals("", new NativeAccountDao(game).getAccounts().get(0).getPnum());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming returns to a fresh Bind2Frag whose number field is visible again.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the bind screen again", () -> screen(bind) != unbind && screen(bind) instanceof Bind2Frag);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_phnum_layout).getVisibility());

        GameSDK.getOkInstance().info.setComeFrom(3);
        Bind2Frag bindToPay = new Bind2Frag();
        ((BaseFragment) screen(bind)).startFragment(bindToPay);
        waitUntil("the bind-then-pay screen", () -> screen(bind) == bindToPay);
        type(bind, R.id.bind_phnum_et, "13800000009");
        // Toasts are reset because the same code-sent toast already showed during the unbind.
        ShadowToast.reset();
        click(bind, R.id.bind_getcode_bt);
        waitUntil("the code", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        type(bind, R.id.bind_code_et, server.lastCode("13800000009"));
        click(bind, R.id.bind_submit_bt);
        // With comeFrom 3 the bind moves on to PayChoicesFrag and stores the new number in the
        // current account.
        screenIs(bind, PayChoicesFrag.class);
        assertEquals("13800000009", GameSDK.account.getPnum());
    }

    @Test
    public void aSecurityQuestionIsSetShownThenRegistrationAndASecondOneIsRefused() {
        StandInState.Account tom = server.addAccount("tom", "123456");
        loggedIn(tom, "false");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        screenIs(bind, Bind2Frag.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.regist_quick_tv2).getVisibility());
        click(bind, R.id.regist_quick_tv2);
        screenIs(bind, SecretFrag.class);
        ((Spinner) bind.findViewById(R.id.secre_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(bind, R.id.secert_name_et, "12345678901");
        // An 11-character answer is refused on the device with a length toast; the limit is 10.
        click(bind, R.id.secret_bt);
        assertTrue(ShadowToast.showedToast("密保答案长度不能大于10"));
        type(bind, R.id.secert_name_et, "S1024");
        click(bind, R.id.secret_bt);
        // A valid answer is sent, and on success a dialog shows the question and the answer back.
        waitUntil("the pair", () -> ShadowDialog.getLatestDialog() instanceof CommomDialog);
        Dialog pair = ShadowDialog.getLatestDialog();
        assertEquals("您的学号（工号）是？", dialogText(pair, R.id.dialog_commom_content1));
        assertEquals("S1024", dialogText(pair, R.id.dialog_commom_content2));
        assertEquals("2", tom.questionId);
        pair.findViewById(R.id.dialog_commom_submit).performClick();
        // Confirming the pair moves on to RegistFrag.
        screenIs(bind, RegistFrag.class);

        // A second BindActivity for the same account: the server refuses another question with its
        // own message, and the flow goes straight to RegistFrag.
        BindActivity again = Robolectric.buildActivity(BindActivity.class).setup().get();
        screenIs(again, Bind2Frag.class);
        click(again, R.id.regist_quick_tv2);
        waitUntil("the server's message", () -> ShadowToast.showedToast("已有密保"));
        screenIs(again, RegistFrag.class);
    }

    @Test
    public void aRequiredRealNameIsTakenAtLoginAndTheLoginGoesOn() {
        StandInState.Account tom = server.addAccount("tom", "123456");
        initSdk();
        saveOnDevice(tom, "false");
        GameSDK.Login();
        LoginActivity login = startedBy(game, LoginActivity.class);
        // The server account has no real name, so the login stops on RealNameFrag and isRealName
        // is set.
        screenIs(login, RealNameFrag.class);
        assertTrue(GameSDK.getOkInstance().isRealName);
        click(login, R.id.real_zxsq_tv); // the credit-authorisation page is a page of SERVER_URL
        screenIs(login, AgreementFrag.class);
        assertEquals(Constants.SERVER_URL + "/app/realNameAuthentication/protocol.do?game_id=431",
                shadowOf((WebView) login.findViewById(R.id.webView1)).getLastLoadedUrl());
        // Back from the agreement page returns to the form.
        click(login, R.id.back);
        screenIs(login, RealNameFrag.class);
        type(login, R.id.real_name_et, "张三");
        // The server refuses this ID number and its message shows in a TipsDialog; the next number
        // is accepted.
        type(login, R.id.real_idcard_et, "110101199001010016");
        click(login, R.id.real_submit_bt);
        waitUntil("the server's message", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("身份证号码不正确", dialogText(ShadowDialog.getLatestDialog(), R.id.dialog_tips_content));
        type(login, R.id.real_idcard_et, "110101199001010015");
        click(login, R.id.real_submit_bt);
        // A successful check finishes the login that the form interrupted: the game hears it,
        // isRealName is cleared and LoginActivity finishes.
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        assertTrue(ShadowToast.showedToast("实名认证成功"));
        assertEquals("张三", tom.realName);
        assertFalse(GameSDK.getOkInstance().isRealName);
        assertTrue(login.isFinishing());
    }

    @Test
    public void realNameForcedDuringPlayAsksInAForcedDialogThenTheAdultPlaysOnUntimed() {
        server.forceRealName = false;
        StandInState.Account tom = server.addAccount("tom", "123456");
        // Logged in while the check was off, as in the guest test.
        savedAccountLogsIn(tom);

        server.forceRealName = true;
        // Five minutes of looper time reach the next check, which now finds real name required and
        // opens a dialog that cannot be cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(auth).isCancelable());
        ((EditText) auth.findViewById(R.id.real_name_et)).setText("张三");
        ((EditText) auth.findViewById(R.id.real_idcard_et)).setText("110101199001010015");
        auth.findViewById(R.id.real_submit_bt).performClick();
        waitUntil("verified", () -> !auth.isShowing());
        // Verifying inside the dialog keeps the session, and no logout reaches the game.
        assertEquals(0, listener.logouts);

        // Another five minutes bring the report that sets onlineMinutes to 10; after that the
        // adult's time is not reported again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil("the next report", () -> tom.onlineMinutes == 10);
        // settle() lets any report already sent land before more looper time passes.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        assertEquals("an adult's time stops being reported", 10, tom.onlineMinutes);
        assertTrue(GameSDK.getOkInstance().canLogin);
    }

    @Test
    public void leavingTheForcedRealNameDialogLogsOut() {
        loggedIn(server.addAccount("tom", "123456"), "false");
        // Makes the time report the timer would make; here it leads to the real-name dialog.
        GameSDK.getOkInstance().reportOnlineTime(game, "5", null); // the timer's report
        waitUntil("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        Dialog auth = ShadowDialog.getLatestDialog();
        // Back is ignored because the dialog is forced; only its own back control closes it, and
        // that logs out.
        auth.onBackPressed();
        assertTrue("forced: Back leaves it open", auth.isShowing());
        auth.findViewById(R.id.back).performClick();
        waitUntil("the game hears the logout", () -> listener.logouts == 1);
        assertFalse(auth.isShowing());
    }

    @Test
    public void aMinorIsWarnedThenLoggedOutAndCannotLogInAgainToday() {
        // A daily allowance of 8 minutes, so after the first 5-minute report the warning says 8 -
        // 5 = 3 minutes remain.
        server.minorDailyMinutes = 8;
        StandInState.Account tom = server.addAccount("tom", "123456");
        tom.realName = "张三";
        tom.idNumber = "110101201001010015";
        tom.age = 16;
        savedAccountLogsIn(tom);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil("the warning", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("您今日的游戏时间还剩3分钟，请合理安排游戏时间", dialogText(ShadowDialog.getLatestDialog(), R.id.dialog_tips_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_secret_submit).performClick();

        // The next five minutes bring the total to 10, past the allowance, so the time-up dialog
        // shows; confirming it logs out and clears canLogin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil("time is up", () -> tom.onlineMinutes == 10 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_secret_submit).performClick();
        waitUntil("the game hears the logout", () -> listener.logouts == 1);
        assertFalse(GameSDK.getOkInstance().canLogin);
        // After the logout no more time is reported, so onlineMinutes stays 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        assertEquals(10, tom.onlineMinutes);

        // A second login the same day is refused with a dialog; the game still has only the first
        // login, and LoginActivity stays open.
        GameSDK.Login();
        LoginActivity login = startedBy(game, LoginActivity.class);
        waitUntil("refused", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog
                && ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog(), R.id.dialog_tips_content).contains("已用完"));
        assertEquals(1, listener.logins.size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void timeUpWhileRealNameIsStillRequiredOpensTheFormThatLogsOutWhenLeft() {
        // An allowance of 5 minutes, so a single report of 5 uses up the day.
        server.minorDailyMinutes = 5;
        StandInState.Account tom = server.addAccount("tom", "123456");
        tom.age = 16;
        loggedIn(tom, "false");
        GameSDK sdk = GameSDK.getOkInstance();
        sdk.isRealName = true; // what the last real-name check found
        sdk.reportOnlineTime(game, "5", null);
        waitUntil("time is up", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_secret_submit).performClick();
        // With real name still required, confirming time-up opens RealNameFrag in
        // UniversalActivity in the style that logs out when the form is left.
        UniversalActivity form = startedBy(game, UniversalActivity.class);
        RealNameFrag realName = screenIs(form, RealNameFrag.class);
        assertEquals(RealNameFrag.Style.LOGOUT_IF_NOT_VALIDATE, realName.style);
        // Leaving the form through its back control logs out and finishes the activity.
        click(form, R.id.back);
        waitUntil("the game hears the logout", () -> listener.logouts == 1);
        assertTrue(form.isFinishing());
    }

    // ---- helpers ----

    /** The account saved on the device as a past login leaves it. */
    private void saveOnDevice(StandInState.Account a, String bstatus) {
        NativeAccountInfor nai = new NativeAccountInfor();
        nai.setUsn(a.username);
        nai.setPsd(a.password);
        // Guests are saved with isauto 1 and other accounts with 0.
        nai.setIsauto(a.guest ? 1 : 0);
        nai.setPnum(a.phone);
        nai.setBstatus(bstatus);
        nai.setUserid(String.valueOf(a.userId));
        new NativeAccountDao(game).saveLoginAccount(nai);
    }

    /** The SDK started with this account logged in (the current account). */
    private void loggedIn(StandInState.Account a, String bstatus) {
        initSdk();
        saveOnDevice(a, bstatus);
        // Reads the record back from the database and makes it the current account without running
        // Login().
        GameSDK.account = new NativeAccountDao(game).getAccounts().get(0);
    }

    /** Login() auto-logs the saved account in; the game hears it. */
    private void savedAccountLogsIn(StandInState.Account a) {
        initSdk();
        saveOnDevice(a, "false");
        GameSDK.Login();
        startedBy(game, LoginActivity.class);
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
    }

    /** Lets replies to anything already sent come in. */
    private static void settle() {
        // Waits 500 ms of wall-clock time, because advancing the Robolectric looper does not move
        // System.currentTimeMillis().
        long end = System.currentTimeMillis() + 500;
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
