package zty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.GameSDKLoginListener;

/**
 * What the SDK's tests share: the stand-in server on 127.0.0.1:0 with the SDK pointed at it, the
 * game's activity, a listener that records what the game hears, and waiting by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected StandInServer server;
    protected AppActivity game;
    protected final Game listener = new Game();

    /** The game's side of GameSDKLoginListener: what it was told, in order. */
    public static class Game implements GameSDKLoginListener {
        public boolean initDone;
        public final List<String> logins = new ArrayList<>();
        public int cancels, logouts;
        public final List<String> pays = new ArrayList<>();

        @Override
        public void onLoginSucess(String timestamp, String username, int userid, String sign) {
            if (sign == null) {
                initDone = true;
            } else {
                logins.add(timestamp + "|" + username + "|" + userid + "|" + sign);
            }
        }

        @Override
        public void onLoginCancelled() {
            cancels++;
        }

        @Override
        public void onLogoutSucess() {
            logouts++;
        }

        @Override
        public void onPaySucess(String payOrderId, int status) {
            pays.add(payOrderId + "|" + status);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        Constants.setServerUrl(server.getBaseUrl());
        GameSDK.account = null;
    }

    /** The SDK keeps its state in statics: log out so that no ball stays on this test's window. */
    @After
    public void stopServer() {
        if (GameSDK.getOkInstance() != null) {
            GameSDK.getOkInstance().notifyLogoutSuccess();
        }
        server.stop();
    }

    /** Starts the game's activity and initialises the SDK on it, as the channel adapter does. */
    protected void initSdk() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        GameSDK.initSDK(game, listener, false);
        waitUntil("init done", () -> listener.initDone);
    }

    /**
     * Runs the main looper until the condition holds: server replies arrive from other threads, and
     * the looper's clock moves on with real time so that the screens' delayed messages come due.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that `from` started last, checked to be a `type`, brought up as the system would. */
    protected static <T extends Activity> T startedBy(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen showing in an SDK activity's container. */
    protected static Fragment screen(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
