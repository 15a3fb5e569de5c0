/*
 * Drives the floating ball through the SDK's own screens under Robolectric. login() creates or
 * reuses a server account and saves its credentials on the device, so GameSDK.Login() logs it in
 * without typing; it then moves the hide strip to the foot of the screen. window() and ball() find
 * views added through the WindowManager, and touch() turns screen points into ball-local events.
 * openUserCentre() chains a login, a tap and the BuoyActivity that the tap starts, and keeps that
 * activity's controller in centreController. Call login() before any helper that needs the ball,
 * because ball() is null until a FloatView window exists.
 */
package zty.sdk.buoy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInState;
import zty.sdk.R;
import zty.sdk.SdkTest;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.db.NativeAccountDao;
import zty.sdk.game.GameSDK;
import zty.sdk.model.NativeAccountInfor;

/** Logs an account in through the SDK's own screens; finds the ball and opens the user centre from it. */
public abstract class BuoyTestBase extends SdkTest {
    /**
     * Set only by openUserCentre() and null until then; subclasses use it to drive the centre
     * activity's lifecycle.
     */
    protected ActivityController<BuoyActivity> centreController;

    /** The server's account `usn` (password 123456, made when missing), saved on the device and auto-logged in. */
    protected StandInState.Account login(String usn, boolean guest) {
        server.forceRealName = false;
        // An existing server account is reused, so a second login in one test keeps its state; a
        // new account gets the fixed password that the saved record below must match.
        StandInState.Account a = server.account(usn) != null ? server.account(usn) : server.state().addAccount(usn, "123456", guest);
        initSdk();
        NativeAccountInfor saved = new NativeAccountInfor();
        saved.setUsn(usn);
        saved.setPsd("123456");
        new NativeAccountDao(game).saveLoginAccount(saved);
        // With the saved record in place, Login() logs in on its own, but LoginActivity must still
        // be started and its result waited for.
        GameSDK.Login();
        startedBy(game, LoginActivity.class);
        waitUntil("login", () -> !listener.logins.isEmpty());
        // ball() is null when no FloatView window was added, and then there is no strip to move.
        if (ball() != null) {
            // the window manager puts the hide strip (gravity BOTTOM) at the foot of the screen; Robolectric
            // places windows by x/y only, so the strip is put where a device shows it
            View strip = window(TextView.class);
            // For example, on an 800-pixel-high display with a 60-pixel strip, y becomes 740, so a
            // drop near the bottom edge lands on the strip.
            params(strip).y = game.getResources().getDisplayMetrics().heightPixels - params(strip).height;
            ((WindowManager) game.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(strip, params(strip));
            // Runs the queued layout work so the strip's new position holds before any touch
            // reaches the ball.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    protected BuoyActivity openUserCentre(String usn, boolean guest) {
        login(usn, guest);
        tapBall();
        // The started intent appears only after the tap's work completes, so the test polls for it
        // instead of reading it at once.
        waitUntil("centre", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(BuoyActivity.class.getName(), opened.getComponent().getClassName());
        centreController = Robolectric.buildActivity(BuoyActivity.class, opened).setup();
        BuoyActivity centre = centreController.get();
        // Waits until the balance label carries its prefix, which marks the centre's data as
        // loaded.
        waitUntil("balance", () -> text(centre, R.id.txt_MZBsel).startsWith("我的拇指币"));
        return centre;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static int drawn(Activity a, int id) {
        // Gives the resource id the drawable was built from, so tests can compare it with
        // R.drawable constants.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static GameSDK sdk() {
        return GameSDK.getOkInstance();
    }

    /** The latest window of that class. */
    protected <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        T found = null;
        // Every view is scanned and the last exact-class match is kept. Subclasses of type are
        // skipped, a later window of the same class wins, and the result is null when none
        // matches.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            found = v.getClass() == type ? type.cast(v) : found;
        }
        return found;
    }

    protected FloatView ball() {
        return window(FloatView.class);
    }

    protected static WindowManager.LayoutParams params(View v) {
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    /** A finger at screen point (x, y) on the ball. */
    protected static void touch(View ball, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // MotionEvent coordinates are view-local, so the ball's window position is subtracted: a
        // screen point (105, 125) on a ball at (100, 120) arrives as (5, 5).
        e.offsetLocation(-params(ball).x, -params(ball).y);
        ball.dispatchTouchEvent(e);
    }

    protected void tapBall() {
        FloatView ball = ball();
        // Down and up both fall 5 px inside the ball's top-left corner, so there is no movement
        // and the pair counts as a tap, not a drag.
        touch(ball, MotionEvent.ACTION_DOWN, params(ball).x + 5, params(ball).y + 5);
        touch(ball, MotionEvent.ACTION_UP, params(ball).x + 5, params(ball).y + 5);
        // Advances the main looper 150 ms so click handling posted after the up event runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }
}
