/*
 * Drives YouAiSDKHelper and DevicesUtils as the game's Lua does, with the SDK's screens run under
 * Robolectric and replies from the StandInServer that SdkTest starts for each test. Before each
 * test the helper's private static isInit is cleared by reflection and a new AppActivity is
 * started; initFromLua then runs checkPermissions, points PoolServerUrl at the server and waits
 * until getIsInitSDK answers "true". Answers to Lua are read with
 * Cocos2dxLuaJavaBridge.getLastValue under the function number passed in, so each call gets its
 * own number, and a null value means Lua was never called back.
 */
package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.meldelia.devices.DevicesUtils;
import com.sybevio.app.sdk.framework.PoolServerUrl;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxVideoView;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import standin.StandInState;
import zty.sdk.R;
import zty.sdk.SdkTest;
import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.game.GameSDK;

/** The game's Lua side: YouAiSDKHelper over the channel adapter, the SDK's screens and the stand-in server. */
public class YouAiSDKHelperTest extends SdkTest {
    /**
     * Kept so that a test can drive the activity through pause, stop, restart and resume, not only
     * reach the activity itself.
     */
    private ActivityController<AppActivity> controller;

    /** Each test is a new start of the game: the helper's init flag is that of a fresh process. */
    @Before
    public void freshGame() throws Exception {
        // isInit is private and static, so it is cleared by reflection; without this, a test would
        // find the helper already initialised by an earlier test in the same JVM.
        Field isInit = YouAiSDKHelper.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        server.forceRealName = false;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    /** What the game's Lua does at start; the Pool framework is pointed at the stand-in after init read poolsdk.json. */
    private void initFromLua() {
        YouAiSDKHelper.checkPermissions(0);
        PoolServerUrl.set(server.getBaseUrl());
        // SdkTest.waitUntil idles the main looper between checks, so replies posted from other
        // threads get handled while this waits for the string "true".
        waitUntil("init", () -> "true".equals(YouAiSDKHelper.getIsInitSDK()));
    }

    /** sdkLogin, then quick registration on the SDK's screens; answers what Lua got. */
    private JSONObject logIn(int fn) throws Exception {
        YouAiSDKHelper.sdkLogin(fn);
        LoginActivity login = startedBy(game, LoginActivity.class);
        // Ticking the agreement box opens a dialog whose "ok" button is found by name through
        // getIdentifier; it has to be accepted before quick registration.
        click(login, R.id.checkBox_click);
        ShadowDialog.getLatestDialog().findViewById(login.getResources().getIdentifier("ok", "id", login.getPackageName())).performClick();
        click(login, R.id.quick_regist_btn);
        return lua(fn);
    }

    private static JSONObject lua(int fn) throws Exception {
        // Waits until the bridge holds a value for fn, then parses it as JSON; a value that is not
        // a JSON object throws.
        waitUntil("lua " + fn, () -> Cocos2dxLuaJavaBridge.getLastValue(fn) != null);
        return new JSONObject(Cocos2dxLuaJavaBridge.getLastValue(fn));
    }

    private static int initSdkHookRuns() {
        // Each run of the game's initSdk hook leaves one log entry under the tag "AppActivity", so
        // the count is the number of runs.
        return ShadowLog.getLogsForTag("AppActivity").size();
    }

    @Test
    public void startInitialisesReplaysTheEarlyOnStartOnceAndOpensLogin() {
        assertEquals("false", YouAiSDKHelper.getIsInitSDK());
        assertEquals(0, initSdkHookRuns());
        initFromLua();
        assertEquals(1, initSdkHookRuns());
        // the game goes to the background and comes back: this onStart comes after init, nothing is replayed
        controller.pause().stop().restart().start().resume();
        assertEquals(1, initSdkHookRuns());
        YouAiSDKHelper.sdkLogin(401);
        // After init, sdkLogin starts LoginActivity, and its first screen is PhoneLoginFrag.
        assertTrue(screen(startedBy(game, LoginActivity.class)) instanceof PhoneLoginFrag);
    }

    @Test
    public void loginIsCheckedByThePoolServerAndReachesLua() throws Exception {
        initFromLua();
        JSONObject got = logIn(402);
        // The guest made by quick registration is the server's first account; Lua gets its userId
        // as openId, userType "1", a 32-character token and a non-empty timestamp.
        StandInState.Account guest = server.state().accounts().get(0);
        assertEquals(String.valueOf(guest.userId), got.getString("openId"));
        assertEquals("1", got.getString("userType"));
        assertEquals(32, got.getString("token").length());
        assertTrue(got.getString("timestamp").length() > 0);
    }

    @Test
    public void refusedOrCancelledLoginReachesLuaAsFailure() throws Exception {
        initFromLua();
        // the login screens close without a login
        YouAiSDKHelper.sdkLogin(403);
        // LoginActivity is built from the intent that sdkLogin sent, then finished and destroyed,
        // so closing without a login is what gets reported.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        login.get().finish();
        login.pause().stop().destroy();
        JSONObject got = lua(403);
        // A failure reaches Lua as userType "0" together with a non-empty message.
        assertEquals("0", got.getString("userType"));
        assertTrue(got.getString("msg").length() > 0);
        // A second server on its own port. The SDK's screens stay on the first server set through
        // Constants in SdkTest; only PoolServerUrl moves to this one.
        StandInServer otherPool = StandInServer.start(0);
        try {
            // a Pool server that never issued this login refuses it
            PoolServerUrl.set(otherPool.getBaseUrl());
            got = logIn(404);
            assertEquals("登录验证失败，请重新登录", got.getString("msg"));
            assertEquals("0", got.getString("userType"));
        } finally {
            otherPool.stop();
        }
    }

    @Test
    public void switchAccountLogsOutTellsLuaAndReopensLogin() throws Exception {
        initFromLua();
        logIn(405);
        YouAiSDKHelper.setLogoutCallback(406);
        YouAiSDKHelper.switchAccount(407);
        // The callback set by setLogoutCallback gets an empty JSON object, while switchAccount's
        // own number is never answered; LoginActivity is then started again.
        assertEquals("{}", lua(406).toString());
        assertNull(Cocos2dxLuaJavaBridge.getLastValue(407));
        startedBy(game, LoginActivity.class);
    }

    @Test
    public void exitDialogConfirmTellsLuaAndCancelDoesNot() throws Exception {
        initFromLua();
        // Cancel leaves 408 unanswered and confirm answers it with an empty object; exitGame shows
        // the same kind of dialog and answers its own number on confirm.
        YouAiSDKHelper.showExitDialog(408);
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Cocos2dxLuaJavaBridge.getLastValue(408));
        YouAiSDKHelper.showExitDialog(408);
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("{}", lua(408).toString());
        YouAiSDKHelper.exitGame(409);
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("{}", lua(409).toString());
    }

    /**
     * Fails unless the latest dialog is showing, clicks the given AlertDialog button, then idles
     * the main looper so the work posted by the click runs before the test checks Lua.
     */
    private static void answerExitDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitRoleDataSendsTheRoleOnlyForCallType3() throws Exception {
        initFromLua();
        StandInState.Account a = server.state().accountById(logIn(410).getString("openId"));
        // One role template; rolename, rolelevel and calltype are filled in for each call.
        String role = "{'roleid':'r1','serverid':'s1','servername':'一区','serverId':'s1','rolename':'%s',"
                + "'rolesex':'1','rolelevel':'%s','rolectime':'1700000000','calltype':'%s'}";
        YouAiSDKHelper.submitRoleData(String.format(role, "创建", "1", "2"));
        YouAiSDKHelper.submitRoleData(String.format(role, "进入", "1", "1"));
        YouAiSDKHelper.submitRoleData(String.format(role, "升级", "12", "3"));
        // The calltype 2 and 1 submissions put nothing on the server; only calltype 3 does, so the
        // account ends with one role, 升级 at level 12.
        waitUntil("the role on the server", () -> !a.roles.isEmpty());
        assertEquals(1, a.roles.size());
        assertEquals("升级", a.roles.get(0).roleName);
        assertEquals("12", a.roles.get(0).level);
    }

    @Test
    public void queriesAnswerLua() throws Exception {
        assertEquals("1001", YouAiSDKHelper.getGameChannelId());
        assertEquals("1", YouAiSDKHelper.getUserType());
        assertEquals("true", YouAiSDKHelper.isHasExitDialog());

        String page = server.getBaseUrl() + "/h5game/index.html";
        // openBrowser takes JSON with openUrl and starts an ACTION_VIEW intent for exactly that
        // URL.
        YouAiSDKHelper.openBrowser("{\"openUrl\":\"" + page + "\"}");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page, view.getDataString());

        // The three setters pass their strings through to Cocos2dxVideoView's getters; the joined
        // string checks all five values at once.
        YouAiSDKHelper.setStr("跳过视频？", "跳过", "继续观看");
        YouAiSDKHelper.setIsLoop("true");
        YouAiSDKHelper.setIsShowDialog("false");
        assertEquals("跳过视频？|跳过|继续观看|true|false", Cocos2dxVideoView.getAlertTitleStr() + "|" + Cocos2dxVideoView.getOkStr()
                + "|" + Cocos2dxVideoView.getCancelStr() + "|" + Cocos2dxVideoView.getIsLoop() + "|" + Cocos2dxVideoView.getIsShowDialog());

        // ANDROID_ID is set so that getDeviceImei and getUUID can both be seen answering it; each
        // DevicesUtils call reports under its own number, 411 to 420.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        DevicesUtils.getSystemVersion(411);
        DevicesUtils.getDeviceModel(412);
        DevicesUtils.getNetWorkState(413);
        DevicesUtils.checkNet(414);
        DevicesUtils.getDeviceMacAddress(415);
        DevicesUtils.getDeviceImei(416);
        DevicesUtils.getLocalIpAddress(417);
        DevicesUtils.getUUID(418);
        DevicesUtils.getIsFirstSetUp(419);
        DevicesUtils.isSxxxxxxxr(420);
        assertEquals(Build.VERSION.RELEASE, lua(411).getString("systemVersion"));
        assertEquals(Build.MODEL, lua(412).getString("deviceModel"));
        // Values that depend on the host machine are checked only for their form or for the key
        // being present.
        assertTrue(lua(413).getString("state").matches("true|false"));
        assertTrue(lua(414).has("networkType"));
        assertTrue(lua(415).has("macAddress"));
        assertEquals("a1b2c3d4", lua(416).getString("imei"));
        assertTrue(lua(417).has("localIp"));
        assertEquals("a1b2c3d4", lua(418).getString("uuId"));
        // On a fresh install in this environment, getIsFirstSetUp answers an empty string.
        assertEquals("", lua(419).getString("isFirstSetup"));
        // no dialer here: counted as an emulator
        assertEquals("1", lua(420).getString("isSxxxxxxxr"));
    }
}
