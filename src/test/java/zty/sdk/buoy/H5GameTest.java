/*
 * Tests the stamina ball that a server flag adds after login, and the H5 game page it opens.
 * login() resets H5GameFloatManager's static counters, sets the flag, seeds the server account's
 * stamina and timestamp, and logs in from a saved record; the ball's stamina and cool-down are
 * then read back from static fields. page() makes the page's calls into its JavaScript bridge by
 * reflection on a separate thread, and each stamina change is checked on the server account.
 * logOut() runs after each test so that neither the ball window nor the static manager carries
 * over.
 */
package zty.sdk.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInState;
import zty.sdk.R;
import zty.sdk.SdkTest;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.db.NativeAccountDao;
import zty.sdk.fragment.H5GameFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.utils.LocalStorage;

/** The H5 mini-game: the stamina ball after login, the game page in UniversalActivity, stamina spent and reported. */
public class H5GameTest extends SdkTest {

    /** The server turns the mini-game on; the account has `strength` stamina recorded `ago` seconds back and has `played` this game before. */
    private StandInState.Account login(int strength, int ago, boolean played) {
        H5GameFloatManager.firstIn = false;  // the game's process starts fresh
        // These counters are static and outlive a test in the same JVM, so both are reset before
        // every login.
        H5GameFloatManager.playableTimes = 0;
        server.forceRealName = false;
        // The flag is set before initSdk() and the login that follow.
        server.settings.put("h5GameFlag", "1");
        StandInState.Account a = server.state().addAccount("h5user", "123456", false);
        a.h5Strength = strength;
        // Backdates the last stamina time by ago seconds; ago 200 puts it 200 000 ms before now,
        // so part of the recovery has already passed when the state arrives.
        a.h5Time = System.currentTimeMillis() - ago * 1000L;
        if (played) {  // a returning player, the ball first shown over an hour ago: the game does not open by itself
            a.games.add("1");
            LocalStorage.getInstance(RuntimeEnvironment.getApplication())
                    .putLong(H5GameFloatManager.firstInTimeKey, System.currentTimeMillis() - 61 * 60 * 1000L);
        }
        initSdk();
        NativeAccountInfor saved = new NativeAccountInfor();
        saved.setUsn("h5user");
        saved.setPsd("123456");
        new NativeAccountDao(game).saveLoginAccount(saved);
        GameSDK.Login();
        startedBy(game, LoginActivity.class);
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        return a;
    }

    /** The game logs out: both balls go, so no window is left for the next test. */
    @After
    public void logOut() {
        GameSDK.getOkInstance().notifyLogoutSuccess();
        // Clearing the static manager keeps this test's instance from being seen by the next.
        GameSDK.h5GamefloatManager = null;
    }

    private H5GameFloatView ball() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        // Returns the first H5GameFloatView among the window manager's views, or null once logout
        // has removed it.
        for (View v : wm.getViews()) {
            if (v instanceof H5GameFloatView) {
                return (H5GameFloatView) v;
            }
        }
        return null;
    }

    private void tap(View ball) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Events at view-local (5, 5) with zero times; each is recycled after dispatch, and
            // the looper is idled after both so the tap's handling runs.
            MotionEvent e = MotionEvent.obtain(0, 0, action, 5, 5, 0);
            ball.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's script calls ContactJS.name() on the WebView's own thread, as a page does. */
    private static void page(UniversalActivity ua, String name) throws Exception {
        WebView web = ua.findViewById(R.id.webView);
        // Fetches the object registered under the bridge name and calls the named public
        // no-argument method on it.
        Object js = shadowOf(web).getJavascriptInterface("ContactJS");
        java.lang.reflect.Method m = js.getClass().getMethod(name);
        m.setAccessible(true);
        // The call runs on a new thread. get() waits for it and rethrows its failure wrapped, so
        // idle() afterwards runs whatever the bridge posted to the main thread.
        java.util.concurrent.FutureTask<Object> call = new java.util.concurrent.FutureTask<>(() -> m.invoke(js));
        new Thread(call).start();
        call.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<UniversalActivity> started() {
        // Takes the next started intent, checks that it targets UniversalActivity, and builds that
        // activity through setup().
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(UniversalActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UniversalActivity.class, intent).setup();
    }

    private static void back(UniversalActivity ua) {
        // Only an ACTION_DOWN Back is sent; the tests use it to see whether the page's history or
        // the exit dialog handles it.
        ua.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String tips(Dialog d) {
        return ((TextView) d.findViewById(R.id.dialog_tips_content)).getText().toString();
    }

    private static String text(UniversalActivity ua, int id) {
        return ((TextView) ua.findViewById(id)).getText().toString();
    }

    @Test
    public void theBallRecoversStaminaOpensTheGameAndThePageSpendsIt() throws Exception {
        StandInState.Account a = login(1, 200, true);
        H5GameFloatView ball = ball();
        assertNotNull("the stamina ball shows after login", ball);
        // Stamina 1 plus 200 s of recovery gives 2 once the server's state arrives.
        waitUntil("the stamina state arrives", () -> H5GameFloatManager.playableTimes == 2);
        assertNull("past the first hour the game waits for a tap", shadowOf(game).getNextStartedActivity());
        int cd = H5GameFloatManager.cdTime;
        // For example, cd 160 means 20 s of the current 180 s period had passed.
        assertTrue("200 s into a 180 s cool-down (less the time login took): " + cd, cd > 100 && cd <= 160);
        // The ball's text is the stamina count, a newline, then mm:ss; cd 150 would show 02:30.
        assertEquals(String.format("体力 2\n%02d:%02d", cd / 60, cd % 60), ball.getText().toString());
        // Running the looper for the remaining seconds adds one stamina and restarts the countdown
        // at 03:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(cd));
        assertEquals("体力 3\n03:00", ball.getText().toString());

        tap(ball);
        ActivityController<UniversalActivity> c = started();
        UniversalActivity ua = c.get();
        assertTrue(screen(ua) instanceof H5GameFrag);
        assertEquals("体力值：3", text(ua, R.id.txt_playableTimes));
        WebView web = ua.findViewById(R.id.webView);
        // The page URL is the SDK's game URL with a uid query made of the literal prefix and the
        // server user id.
        assertEquals(GameSDK.getOkInstance().gameurl + "?uid=1_" + a.userId, shadowOf(web).getLastLoadedUrl());
        assertFalse("the game's own pages load in place", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, GameSDK.getOkInstance().gameurl + "?level=2"));
        assertTrue("other sites go to the system", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        // The off-site link goes to an activity started by the game page, with that URL as its
        // data.
        assertEquals("http://elsewhere.example/", shadowOf(ua).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("the cool-down waits while the game is open", "体力 3\n03:00", ball.getText().toString());

        // start() costs one stamina: the server count falls from 3 to 2, a toast reports the
        // change and the page label follows.
        page(ua, "start");
        waitUntil("start() reports the stamina", () -> a.h5Strength == 2);
        assertEquals("体力 -1", ShadowToast.getTextOfLatestToast());
        assertEquals("体力值：2", text(ua, R.id.txt_playableTimes));
        // end() reports as well, lowering the server count again, to 1.
        page(ua, "end");
        waitUntil("end() reports it", () -> a.h5Strength == 1);
        assertEquals("体力值：1", text(ua, R.id.txt_playableTimes));

        // With history available, Back calls goBack() once and leaves the activity open.
        shadowOf(web).setCanGoBack(true);
        back(ua);
        assertEquals("Back goes through the page's history first", 1, shadowOf(web).getGoBackInvocations());
        assertFalse(ua.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back(ua);
        // Two seconds of looper time after leaving the page show the countdown running again,
        // below 180.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the ball counts down again", H5GameFloatManager.cdTime < 180);
        // Leaving shows the rule dialog with the SDK's rule text; its submit button finishes the
        // activity.
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals(GameSDK.getOkInstance().h5RuleMsg, tips(rule));
        rule.findViewById(R.id.dialog_secret_submit).performClick();
        assertTrue(ua.isFinishing());
        // The server value is overwritten, so the wait below passes only if onStop sends the
        // page's count again.
        a.h5Strength = 99;
        c.pause().stop();
        waitUntil("onStop reports the stamina", () -> a.h5Strength == 1);
    }

    @Test
    public void aFirstLoginOpensTheGameAndEmptyStaminaEndsIt() throws Exception {
        // Five earlier rule dialogs are recorded on the device, so leaving this game shows no rule
        // dialog, as checked below.
        LocalStorage.getInstance(RuntimeEnvironment.getApplication()).putLong("h5_game_tips_showed_times", 5);
        StandInState.Account a = login(1, 0, false);
        UniversalActivity ua = started().get();
        assertTrue("a first login opens the game at once", screen(ua) instanceof H5GameFrag);
        waitUntil("the stamina state arrives", () -> H5GameFloatManager.playableTimes == 1);
        assertEquals("back waits for the first round", View.INVISIBLE, ua.findViewById(R.id.lin_back).getVisibility());
        page(ua, "start");
        waitUntil("start() reports the stamina", () -> a.h5Strength == 0);
        // Once a round has started, the Back control becomes visible.
        assertEquals(View.VISIBLE, ua.findViewById(R.id.lin_back).getVisibility());

        // At stamina 0 a second start() is refused: the count stays 0 and the exhausted dialog
        // appears.
        page(ua, "start");
        assertEquals("no stamina, no round", 0, H5GameFloatManager.playableTimes);
        Dialog exhausted = ShadowDialog.getLatestDialog();
        assertEquals(GameSDK.getOkInstance().h5ExhaustMsg, tips(exhausted));
        exhausted.findViewById(R.id.dialog_secret_submit).performClick();
        // Submitting the exhausted dialog leads out of the page; 2 s of looper time let the
        // activity finish, and no rule dialog replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("after 5 rule dialogs Back leaves without one", ua.isFinishing());
        assertEquals(exhausted, ShadowDialog.getLatestDialog());

        // With no stamina left, a tap on the ball shows the exhausted message as a toast instead
        // of starting the game.
        tap(ball());
        assertEquals(GameSDK.getOkInstance().h5ExhaustMsg, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void afterLoggingOutAndInTheCoolDownRunsOnce() {
        StandInState.Account a = login(1, 0, true);
        // Both conditions are polled because the ball attaches and the stamina state arrives
        // separately.
        waitUntil("the ball is up", () -> ball().isAttachedToWindow() && H5GameFloatManager.playableTimes == 1);
        // Logout removes the ball, so the second login below must add a new one with fresh state.
        GameSDK.getOkInstance().notifyLogoutSuccess();
        assertNull(ball());
        a.h5Strength = 3;
        listener.logins.clear();
        GameSDK.Login();
        startedBy(game, LoginActivity.class);
        // The server count was raised to 3 while logged out, so reaching 3 shows the second
        // login's state arrived.
        waitUntil("the stamina state of the second login", () -> H5GameFloatManager.playableTimes == 3);
        int cd = H5GameFloatManager.cdTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Two countdowns after the new login would take 20 off in 10 s; a drop of exactly 10 shows
        // one.
        assertEquals("one second a second", cd - 10, H5GameFloatManager.cdTime);
    }
}
