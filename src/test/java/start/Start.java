/*
 * Runs the game's start as a single Robolectric test and prints each step with a "== " prefix, so
 * a person can read what the player would see. It points Constants and then PoolServerUrl at the
 * local server, waits for the initSdk hook's log entry, calls sdkLogin, builds the LoginActivity
 * it asked for, and prints that screen's texts, the toasts and the dialogs still showing.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.sdk.YouAiSDKHelper;
import com.sybevio.app.sdk.framework.PoolServerUrl;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import zty.sdk.SdkTest;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.Constants;

/**
 * The start: the game's stand-in activity under Robolectric does what the game's Lua does at start
 * (checkPermissions → init, then sdkLogin), against the stand-in server on 127.0.0.1, and prints
 * what the player would see. Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port; the finally block stops the server even when a step fails.
        StandInServer server = StandInServer.start(0);
        Constants.setServerUrl(server.getBaseUrl());
        try {
            say("游戏启动 (org.cocos2dx.lua.AppActivity)");
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            YouAiSDKHelper.checkPermissions(0);
            PoolServerUrl.set(server.getBaseUrl());
            // init's code 11 replays the game's early onStart and runs its initSdk() hook
            SdkTest.waitUntil("SDK init", () -> !ShadowLog.getLogsForTag("AppActivity").isEmpty());
            say("getIsInitSDK() -> " + YouAiSDKHelper.getIsInitSDK());
            YouAiSDKHelper.sdkLogin(1);
            Intent next = shadowOf(game).getNextStartedActivity();
            // Robolectric only records the started intent, so the LoginActivity is built from it
            // here.
            show(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
        } finally {
            server.stop();
        }
    }

    /** The showing screen's visible texts, then the toasts and the dialogs that are up. */
    private static void show(Activity screen) {
        // Idling first lets posted layout and screen work run, so the printed texts are current.
        shadowOf(Looper.getMainLooper()).idle();
        say("屏幕 " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            say("提示 (toast): " + (toast.getView() == null ? "" : texts(toast.getView())));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                say("对话框: " + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    private static String texts(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty EditText shows its hint in brackets, so empty fields the player sees are
            // still listed; blank texts are dropped and the rest are prefixed with " | ".
            String s = t.getText().length() == 0 && t instanceof EditText ? "[" + t.getHint() + "]" : t.getText().toString();
            return s.trim().isEmpty() ? "" : " | " + s.trim();
        }
        StringBuilder sb = new StringBuilder();
        // Children are visited depth-first in child order, so texts come out in the order of the
        // view tree.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void say(String line) {
        System.out.println("== " + line);
    }
}
