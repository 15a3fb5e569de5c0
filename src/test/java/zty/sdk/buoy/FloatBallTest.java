/*
 * Tests the floating ball after login: where it first appears and where a drag leaves it, the snap
 * to an edge with the saved position and side, the dimming images, its removal on pause and on
 * account change, the hide strip with its one-time confirmation, and the tap that refreshes
 * account data and opens the user centre. Position is read through a PreferebceManager built fresh
 * on each call, so every read sees the stored values.
 */
package zty.sdk.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import zty.sdk.R;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.fragment.BuoyFrag;
import zty.sdk.fragment.HideFloatTipsFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.LocalStorage;

public class FloatBallTest extends BuoyTestBase {

    /**
     * The resource id of the ball's current image; comparing it with R.drawable ids tells the
     * light, dark and dark-right states apart.
     */
    private static int shown(FloatView ball) {
        return shadowOf(ball.getDrawable()).getCreatedFromResId();
    }

    private static PreferebceManager place() {
        return new PreferebceManager(RuntimeEnvironment.getApplication());
    }

    /**
     * A press 5 px inside the ball, a single move to screen point (x, y) and a release there; the
     * one move is enough for the ball to treat the gesture as a drag.
     */
    private void drag(FloatView ball, float x, float y) {
        touch(ball, MotionEvent.ACTION_DOWN, params(ball).x + 5, params(ball).y + 5);
        touch(ball, MotionEvent.ACTION_MOVE, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void ballShowsAtItsPlaceSnapsDimsAndGoesWithPauseAndLogout() {
        // A saved y of 120 and no saved x, so the ball appears at the left edge (x 0) at that
        // height.
        place().setFloatY(120);
        login("tom", false);
        FloatView ball = ball();
        assertEquals(0, params(ball).x);
        assertEquals(120, params(ball).y);
        assertEquals(R.drawable.float_light, shown(ball));

        int w = game.getResources().getDisplayMetrics().widthPixels;
        // A drop at y 205 leaves y at 200, because the press was 5 px below the ball's top and the
        // move keeps that offset (120 + 205 - 125). The x snap runs over several frames, so it is
        // polled.
        drag(ball, w - 40, 205);
        // The x that a right-edge snap ends at, computed from the screen width and the ball's
        // width.
        int edge = w + 5 + ball.getWidth();
        waitUntil("", () -> params(ball).x == edge);
        assertEquals(200, params(ball).y);
        assertEquals(edge, place().getFloatX(), 0);
        assertEquals(200, place().getFloatY(), 0);
        assertTrue(place().isDisplayRight());

        // Once at rest on an edge, the ball dims in two steps: first the plain dark image, then
        // the edge-facing one, after which isHide() is true.
        waitUntil("", () -> shown(ball) == R.drawable.float_dark);
        waitUntil("", () -> shown(ball) == R.drawable.float_dark_right);
        assertTrue(ball.isHide());

        // A drop at x 30 is in the left half, so the ball snaps back to x 0 and the right-side
        // flag is cleared.
        drag(ball, 30, 100);
        waitUntil("", () -> params(ball).x == 0);
        assertFalse(place().isDisplayRight());

        ShadowSensorManager sensors = shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
        assertTrue(sensors.hasListener(ball));
        // Pause removes the ball window and unregisters its sensor listener. Resume adds a new
        // ball, which is why ball() is called again instead of reusing the old reference.
        GameSDK.onPause(game);
        assertNull(ball());
        assertFalse(sensors.hasListener(ball));
        GameSDK.onResume(game);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After resume y is 95, not 200: the last drag pressed at 205 and moved to 100, giving 200
        // - 105 = 95.
        assertEquals(95, params(ball()).y);
        assertTrue(sensors.hasListener(ball()));

        // Switching account removes the ball, and a resume without a new login does not bring it
        // back.
        GameSDK.ChangeUsn(game, r -> { }, true);
        assertNull(ball());
        GameSDK.onResume(game);
        assertNull(ball());
    }

    @Test
    public void droppedOnTheStripItHidesAfterAskingOnce() {
        login("tom", false);
        FloatView ball = ball();
        int h = game.getResources().getDisplayMetrics().heightPixels;
        TextView strip = window(TextView.class);
        // The strip's text changes as the dragged ball nears it: one prompt at y 200, another once
        // the finger is within the strip at h - 10.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 200);
        assertEquals("拖动到此处隐藏", strip.getText().toString());
        touch(ball, MotionEvent.ACTION_MOVE, 100, h - 10);
        assertEquals("松手即可隐藏", strip.getText().toString());
        // A release over the strip hides the ball at once and, while the no-tips key is unset,
        // starts the confirmation screen.
        touch(ball, MotionEvent.ACTION_UP, 100, h - 10);
        assertEquals(View.INVISIBLE, ball.getVisibility());

        // turned before answering: the recreated screen still asks and still reaches the ball
        UniversalActivity tips = Robolectric.buildActivity(UniversalActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().recreate().get();
        assertFalse(tips.isFinishing());
        assertTrue(screen(tips) instanceof HideFloatTipsFrag);
        // Cancelling makes the ball visible again and stores nothing, so the next drop asks again.
        click(tips, R.id.cancel);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertFalse(LocalStorage.getInstance(game).hasKey(HideFloatTipsFrag.NO_HIDE_FLOAT_TIPS));

        drag(ball, 100, h - 10);
        tips = startedBy(game, UniversalActivity.class);
        // Ticking the box before hiding stores the no-tips key; from then on a drop on the strip
        // hides the ball without starting a screen.
        click(tips, R.id.check_box);
        click(tips, R.id.hide);
        assertEquals(View.INVISIBLE, ball.getVisibility());
        assertTrue(LocalStorage.getInstance(game).hasKey(HideFloatTipsFrag.NO_HIDE_FLOAT_TIPS));

        ball.setVisibility(View.VISIBLE);
        drag(ball, 100, h - 10);
        assertEquals(View.INVISIBLE, ball.getVisibility());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void tapSyncsTheAccountAndOpensTheCentreUnlessRefused() {
        StandInState.Account tom = login("tom", false);
        // These values change on the server after login, so they reach the SDK only through the
        // refresh that the tap performs.
        tom.vipLevel = 5;
        tom.balance = 30;
        tom.bound = true;
        tom.phone = "13800000000";
        tapBall();
        // The tap also shows a popup by the ball, which stays up while the centre opens.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        waitUntil("", () -> shadowOf(game).peekNextStartedActivity() != null);
        // Balance and VIP level now match the values set on the server above, so the tap did fetch
        // them.
        assertEquals(30, sdk().mzbalance);
        assertEquals("5", GameSDK.account.getVip_level());
        BuoyActivity centre = startedBy(game, BuoyActivity.class);
        assertTrue(screen(centre) instanceof BuoyFrag);
        // The bound flag sets the upgrade label, and VIP level 5 picks the matching badge.
        assertEquals("已绑定", text(centre, R.id.txt_upgrade));
        assertEquals(R.drawable.zsvip_5, drawn(centre, R.id.img_vip));
        window(SecondFloatView.class).performClick(); // the cover over the ball closes the popup
        assertFalse(popup.isShowing());

        // A user name the server does not know makes the refresh fail: the failure toast shows and
        // no centre starts, but the popup still shows.
        GameSDK.account.setUsn("nobody");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // taps closer are one
        tapBall();
        waitUntil("", () -> "签名失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(game).getNextStartedActivity());
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GameSDK.onPause(game); // the popup goes with the ball
        assertFalse(popup.isShowing());
    }
}
