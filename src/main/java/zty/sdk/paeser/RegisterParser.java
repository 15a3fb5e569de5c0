/*
 * Reports account registration, login and app start to third-party event SDKs, and reports
 * registrations to the game's backend through GameSDK.reportRegister. Each method sends its SDK
 * event only when a string field of GameSDK.getOkInstance() equals "1". A registration method
 * calls reportRegister with the given Activity only after its SDK event has been sent. The class
 * is a lazily created singleton.
 */
package zty.sdk.paeser;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import zty.sdk.game.GameSDK;

public class RegisterParser {
    /**
     * 今日头条：按配置上报注册，并上报登录
     */
    public void gameReportHelperOnEvent(Activity activity) {
        // Gated by isReportReg rather than sendJRTTFlag, unlike gameReportHelperRegister; the
        // login event below is sent on every call either way.
        if (GameSDK.getOkInstance().isReportReg.equals("1")) {
            GameReportHelper.onEventRegister("游戏账号", true);
            GameSDK.reportRegister(activity);
            Log.i("MZYW.SOLO", "今日头条上报数据-注册");
        }
        GameReportHelper.onEventLogin("游戏账号", true);
        Log.i("MZYW.SOLO", "今日头条上报数据-登录");
    }

    /**
     * 注册, 今日头条游戏版打点和游戏注册上报
     */
    public void gameReportHelperRegister(Activity activity) {
        if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
            GameReportHelper.onEventRegister("游戏账号", true);
            GameSDK.reportRegister(activity);
            Log.i("MZYW.SOLO", "今日头条上报数据-注册");
        }
    }

    /**
     * 注册, 广点通注册打点
     */
    public void GDTActionRegister(Activity activity) {
        if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
            GDTAction.logAction("REGISTER");
            GameSDK.reportRegister(activity);
            Log.i("MZYW.SOLO", "广点通上报数据-注册");
        }
    }

    /**
     * 激活，广点通激活打点
     */
    public void GDTActionActivate() {
        // This is the only method here that checks for a null instance or flag; in either case it
        // returns without reporting, and it never calls reportRegister.
        if (GameSDK.getOkInstance() == null || GameSDK.getOkInstance().sendGDTFlag == null) {
            return;
        }
        if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
            GDTAction.logAction("START_APP");
            Log.i("MZYW.SOLO", "广点通上报数据-激活(启动)");
        }
    }

    /**
     * 注册, 阿里汇川注册上报(通过阿里SDK的事件接口上报）
     */
    public void GismSDKRegister(Activity activity) {
        if (GameSDK.getOkInstance().sendALHCFlag.equals("1")) {
            // Sends a successful mobile-type registration event; reportRegister follows only after
            // the event is built and sent.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType("mobile")
                    .build());
            GameSDK.reportRegister(activity);
            Log.i("MZYW.SOLO", "阿里汇川上报数据-注册");
        }
    }

    /**
     * 注册, 快手注册上报
     */
    public void TurboAgentRegister(Activity activity) {
        if (GameSDK.getOkInstance().sendKSFlag.equals("1")) {
            TurboAgent.onRegister();

            GameSDK.reportRegister(activity);
            Log.i("MZYW.SOLO", "快手上报数据-注册");
        }
    }

    /**
     * 注册, 百度注册上报
     */
    public void BaiduActionRegister(Activity activity) {
        if (GameSDK.getOkInstance().sendBAIDUFlag.equals("1")) {
            BaiduAction.logAction("REGISTER");
            GameSDK.reportRegister(activity);
            Log.i("MZYW.SOLO", "百度上报数据-注册");
        }
    }

    /**
     * Private, so getInstance() is the only way to get the object.
     */
    private RegisterParser() {
    }

    public static RegisterParser getInstance() {
        return singletonHolder.instance;
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance()
     * call.
     */
    private static class singletonHolder {
        private static RegisterParser instance = new RegisterParser();
    }
}
