/*
 * Drives the SDK's login screens end to end through LoginActivity. Each test seeds the test server
 * with accounts, opens the activity the way the game does, types into fields and clicks views,
 * then waits for toasts, screen changes and the game listener's login record. `server`, `listener`
 * and `game` come from SdkTest, along with the click, wait and screen helpers. Every test first
 * resets the SDK singleton's first-entry flag. The checks then compare the server's accounts and
 * the device's saved accounts (NativeAccountDao) with what was typed.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import zty.sdk.R;
import zty.sdk.SdkTest;
import zty.sdk.activity.LoginActivity;
import zty.sdk.db.NativeAccountDao;
import zty.sdk.game.GameSDK;
import zty.sdk.model.NativeAccountInfor;

/** The login flow's jobs on the real screens: account, name registration, auto-login, phone, invitation code. */
public class LoginFlowTest extends SdkTest {

    /** The SDK's singleton outlives a test here: give each test what a newly started game has. */
    @Before
    public void newGameProcess() {
        freshSdk();
    }

    /**
     * Static with package access. It only touches the flag once the singleton exists, so before
     * the SDK's first init it does nothing.
     */
    static void freshSdk() {
        if (GameSDK.getOkInstance() != null) {
            GameSDK.getOkInstance().isFirstIn = true;
        }
    }

    @Test
    public void accountLoginFailsBackFilledThenLogsInWithWelcomeAndNotice() {
        // The server does not demand real-name here, so a correct password goes straight on to the
        // welcome and the notice.
        server.forceRealName = false;
        server.notice = "维护公告";
        // VIP level 3 is what makes the welcome toast show the zsvip_3 badge checked further down.
        server.addAccount("tom", "123456").vipLevel = 3;
        LoginActivity login = openLogin();
        click(login, R.id.account_login_btn);
        LoginFrag form = screenIs(login, LoginFrag.class);

        type(login, R.id.login_usn_et, "tom");
        type(login, R.id.login_psd_et, "wrong1");
        click(login, R.id.login_bt);
        // While the request is in flight, the status label already shows the logging-in text.
        assertEquals("正在登录...", text(login, R.id.txt_username));
        waitUntil("the server's message", () -> ShadowToast.showedToast("用户名或密码错误"));
        // A failed login rebuilds the form as a new LoginFrag instance, yet the next two checks
        // show both fields refilled with what was typed.
        assertTrue(screenIs(login, LoginFrag.class) != form);
        assertEquals("tom", text(login, R.id.login_usn_et));
        assertEquals("wrong1", text(login, R.id.login_psd_et));

        type(login, R.id.login_psd_et, "123456");
        click(login, R.id.login_bt);
        waitUntil("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View welcome = welcomeToast();
        assertEquals("tom", ((TextView) welcome.findViewById(R.id.txt_admin)).getText().toString());
        assertBadge(login, welcome.findViewById(R.id.imageView1), R.drawable.zsvip_3);
        NativeAccountInfor saved = new NativeAccountDao(game).getAccounts().get(0);
        assertEquals("tom", saved.getUsn());
        assertEquals("123456", saved.getPsd());
        // The game is not told yet: the login reaches the listener only after the notice's
        // positive button is pressed.
        assertTrue(listener.logins.isEmpty());

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        // The login record carries a "|name|userId|" segment, so the server's id for tom must
        // appear between bars.
        assertTrue(listener.logins.get(0).contains("|tom|" + server.account("tom").userId + "|"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationByNameRefusesATakenNameThenRegistersAndLogsIn() {
        server.forceRealName = false;
        server.addAccount("tom", "123456");
        LoginActivity login = openLogin();
        click(login, R.id.user_name_regist_btn);
        screenIs(login, RegistFrag.class);
        type(login, R.id.regist_usn_et, "tom");
        type(login, R.id.regist_psd_et, "abcdef");
        click(login, R.id.regist_checkbox);
        click(login, R.id.regist_bt);
        assertEquals("正在注册...", text(login, R.id.txt_username));
        // A taken name gets the server's message and keeps the user on RegistFrag with both inputs
        // intact.
        waitUntil("the server's message", () -> ShadowToast.showedToast("该账号已存在"));
        screenIs(login, RegistFrag.class);
        assertEquals("tom", text(login, R.id.regist_usn_et));
        assertEquals("abcdef", text(login, R.id.regist_psd_et));

        type(login, R.id.regist_usn_et, "jerry");
        click(login, R.id.regist_checkbox);
        click(login, R.id.regist_bt);
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        StandInState.Account jerry = server.account("jerry");
        assertEquals("abcdef", jerry.password);
        // A name registration makes a formal account, not a guest one.
        assertFalse(jerry.guest);
        assertTrue(listener.logins.get(0).contains("|jerry|" + jerry.userId + "|"));
        assertEquals("jerry", new NativeAccountDao(game).getAccounts().get(0).getUsn());
    }

    @Test
    public void autoLoginOfTheSavedAccountAndSwitchingAccountStopsIt() {
        server.forceRealName = false;
        server.addAccount("tom", "123456");
        // The account is saved on the device before Login, which is what makes the start screen
        // LoginUitlFrag with the saved name.
        initSdk();
        NativeAccountInfor saved = new NativeAccountInfor();
        saved.setUsn("tom");
        saved.setPsd("123456");
        new NativeAccountDao(game).saveLoginAccount(saved);

        GameSDK.Login();
        LoginActivity first = startedBy(game, LoginActivity.class);
        screenIs(first, LoginUitlFrag.class);
        assertEquals("tom", text(first, R.id.txt_admin_welcome));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_Tologin).getVisibility());
        // Tapping the switch link leaves the auto-login screen for PhoneLoginFrag.
        click(first, R.id.txt_Tologin);
        screenIs(first, PhoneLoginFrag.class);
        // Three idle seconds pass, yet no request is pending and the server records no game for
        // tom, so switching cancelled the auto-login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("no login sent", GameSDK.getOkInstance().mRequest);
        assertTrue(server.account("tom").games.isEmpty());

        first.finish();
        // A fresh Login after the first activity is finished starts a new one, and this time the
        // auto-login runs to the end.
        GameSDK.Login();
        LoginActivity again = startedBy(game, LoginActivity.class);
        screenIs(again, LoginUitlFrag.class);
        assertEquals("正在登录...", text(again, R.id.txt_username));
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        assertTrue(listener.logins.get(0).contains("|tom|"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void phoneLoginChecksNumberAndAgreementThenACodeLogsTheKnownNumberIn() {
        server.forceRealName = false;
        StandInState.Account tom = server.addAccount("tom", "123456");
        tom.phone = "13800000001";
        tom.bound = true;
        LoginActivity login = openLogin();
        // Ten digits fail the format check. Eleven digits pass it but still need the agreement
        // ticked.
        type(login, R.id.regist_phnum_et, "1380000000");
        click(login, R.id.regist_bt);
        assertTrue(ShadowToast.showedToast("请输入正确格式的手机号码"));
        type(login, R.id.regist_phnum_et, "13800000001");
        click(login, R.id.regist_bt);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.please_agree_user_agreement)));
        assertTrue(screen(login) instanceof PhoneLoginFrag);

        agree(login);
        click(login, R.id.regist_bt);
        screenIs(login, VerificationCodeFrag.class);
        waitUntil("the code is sent", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        String code = server.lastCode("13800000001");
        assertNotNull(code);
        // With 2.5 s of idle time after the code is sent, the resend button counts down to 118
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("118秒后重发", text(login, R.id.getcode_bt));

        // A code sure to differ from the real one: "111111" when the server sent "000000",
        // otherwise "000000".
        type(login, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.submit_bt);
        waitUntil("the server's message", () -> ShadowToast.showedToast("验证码错误"));
        type(login, R.id.code_et, code);
        click(login, R.id.submit_bt);
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        assertTrue(listener.logins.get(0).contains("|tom|" + tom.userId + "|"));
        // A known number logs in tom's existing account, and the device saves tom's password.
        assertEquals("123456", new NativeAccountDao(game).getAccounts().get(0).getPsd());
    }

    @Test
    public void phoneLoginRegistersANewNumber() {
        server.forceRealName = false;
        LoginActivity login = openLogin();
        type(login, R.id.regist_phnum_et, "13900000002");
        agree(login);
        click(login, R.id.regist_bt);
        screenIs(login, VerificationCodeFrag.class);
        waitUntil("the code is sent", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        type(login, R.id.code_et, server.lastCode("13900000002"));
        click(login, R.id.submit_bt);
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        StandInState.Account made = server.account("13900000002");
        assertTrue(made.bound);
        assertEquals("13900000002", made.phone);
        // A new number creates a bound account for that phone, and the device saves the password
        // the server generated for it.
        assertEquals(made.password, new NativeAccountDao(game).getAccounts().get(0).getPsd());
    }

    @Test
    public void anAccountThatNeedsAnInvitationCodeBindsOneAndLogsIn() {
        server.forceRealName = false;
        server.addAccount("tom", "123456").needInvitationCode = true;
        server.addInvitationCode("ABC123");
        LoginActivity login = openLogin();
        click(login, R.id.account_login_btn);
        screenIs(login, LoginFrag.class);
        type(login, R.id.login_usn_et, "tom");
        type(login, R.id.login_psd_et, "123456");
        click(login, R.id.login_bt);
        // The correct password does not finish the login; it diverts to InvitationCodeFrag with a
        // prompt.
        screenIs(login, InvitationCodeFrag.class);
        assertTrue(ShadowToast.showedToast("请先输入邀请码"));

        // A five-character code is refused locally. "ZZZ999" passes that check and reaches the
        // server, which says it does not exist.
        type(login, R.id.invitation_code_et, "ABC12");
        click(login, R.id.ok_bt);
        assertTrue(ShadowToast.showedToast("请输入正确的邀请码"));
        type(login, R.id.invitation_code_et, "ZZZ999");
        click(login, R.id.ok_bt);
        waitUntil("the server's message", () -> ShadowToast.showedToast("邀请码不存在"));
        type(login, R.id.invitation_code_et, "ABC123");
        click(login, R.id.ok_bt);
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        assertEquals("ABC123", server.account("tom").invitationCode);
        assertTrue(listener.logins.get(0).contains("|tom|"));
    }

    // ---- helpers ----

    private LoginActivity openLogin() {
        // Inits the SDK, then calls Login as the game does, and returns the LoginActivity it
        // started.
        initSdk();
        GameSDK.Login();
        return startedBy(game, LoginActivity.class);
    }

    static <T> T screenIs(FragmentActivity activity, Class<T> type) {
        // Waits until the current screen is an instance of `type`, then returns it cast, so
        // callers can compare instances.
        waitUntil(type.getSimpleName(), () -> type.isInstance(screen(activity)));
        return type.cast(screen(activity));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The welcome toast: the one drawn from the welcome_login layout. */
    private static View welcomeToast() {
        // Scans every toast shown so far and returns the first whose custom view holds txt_admin.
        // Toasts with no view are skipped by the null check.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && t.getView().findViewById(R.id.txt_admin) != null) {
                return t.getView();
            }
        }
        throw new AssertionError("no welcome toast");
    }

    private static void assertBadge(Activity activity, View image, int drawable) {
        // Drawables are compared by constant state, since two getDrawable calls for the same
        // resource give separate objects that share it.
        assertEquals(activity.getResources().getDrawable(drawable).getConstantState(),
                ((ImageView) image).getDrawable().getConstantState());
    }

    /** Ticks the start screen's agreement box through its dialog, as the user does. */
    private static void agree(LoginActivity login) {
        // Clicking the box opens the agreement dialog. The box is ticked by that dialog's "ok"
        // button, found by resource name in the app's package.
        click(login, R.id.checkBox_click);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(login.getResources().getIdentifier("ok", "id", login.getPackageName())).performClick();
    }
}
