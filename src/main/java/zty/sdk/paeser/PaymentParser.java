/*
 * Reports a finished payment to several third-party event SDKs and then to the game's own backend
 * through GameSDK.reportCostS, with one pair of methods per SDK. Every method reads the amount,
 * the coin name and that SDK's flag from the shared GameSDK.getOkInstance() object, so those
 * fields must be set before a report is sent. The SDK event and the backend report run only when
 * the flag equals "1". The Activity overloads ignore the Activity and pass an empty order number.
 * The class is a singleton reached through getInstance().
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

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;

public class PaymentParser {
    /**
     * 今日头条：渠道标识为1时，上报支付信息
     */
    public void sendJRTFlagEnCode(String payCode, Activity activity) {
        sendJRTFlagEnCode(payCode, "");
    }

    /**
     * 今日头条：渠道标识为1时，上报支付信息
     */
    public void sendJRTFlagEnCode(String payCode, String orderNo) {
        // This runs before the flag check, so notifyPaySuccess fires on every call whatever
        // sendJRTTFlag holds; none of the other send methods makes this call.
        GameSDK.getOkInstance().notifyPaySuccess(GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().requestAmount);
        if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
            Log.i("MZYW.SOLO", "今日头条上报数据-支付");
            // The amount goes to GameReportHelper unscaled, unlike the GDTAction and BaiduAction
            // reports, which multiply it by 100.
            GameReportHelper.onEventPurchase("游戏支付", GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().requestAmount, payCode, "RMB", true, GameSDK.getOkInstance().requestAmount);
            GameSDK.reportCostS(GameSDK.getOkInstance().requestAmount, orderNo);
        }
    }

    /**
     * 广点通：渠道标识为1时，上报支付信息
     */
    public void sendGDTFlagEnCode(String payCode, Activity activity) {
        sendGDTFlagEnCode(payCode, "");
    }

    /**
     * 广点通：渠道标识为1时，上报支付信息
     */
    public void sendGDTFlagEnCode(String payCode, String orderNo) {
        if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
            JSONObject obj = new JSONObject();
            try {
                // Scaled by 100 before logging, so a requestAmount of 6 is sent as 600, while
                // reportCostS below still gets the unscaled 6.
                obj.put("value", GameSDK.getOkInstance().requestAmount * 100);
                obj.put("name", GameSDK.getOkInstance().coinName);
                obj.put("payType", payCode);
                GDTAction.logAction("PURCHASE", obj);
                Log.i("MZYW.SOLO", "广点通上报数据-支付");
                // This sits inside the try, so if any put throws JSONException, neither the
                // PURCHASE event nor the backend report is sent.
                GameSDK.reportCostS(GameSDK.getOkInstance().requestAmount, orderNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 阿里汇川标识为1时，上报支付信息
     */
    public void sendALHCFlagEncode(String payCode, Activity activity) {
        sendALHCFlagEncode(payCode, "");
    }

    /**
     * 阿里汇川标识为1时，上报支付信息
     */
    public void sendALHCFlagEncode(String payCode, String orderNo) {
        if (GameSDK.getOkInstance().sendALHCFlag.equals("1")) {
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(GameSDK.getOkInstance().requestAmount)
                    .contentName(GameSDK.getOkInstance().coinName)
                    .payChannelName(payCode)
                    .moneyType("RMB")
                    .build());
            Log.i("MZYW.SOLO", "阿里汇川上报数据-支付");
            // The GismSDK event and the backend report both receive the same unscaled
            // requestAmount.
            GameSDK.reportCostS(GameSDK.getOkInstance().requestAmount, orderNo);
        }
    }

    /**
     * 快手标识为1时，上报支付信息
     */
    public void sendKSFlagEnCode(Activity activity) {
        sendKSFlagEnCode("");
    }

    /**
     * 快手标识为1时，上报支付信息
     */
    public void sendKSFlagEnCode(String orderNo) {
        Log.d("TAG", "______________________________" + GameSDK.getOkInstance().sendKSFlag);
        if (GameSDK.getOkInstance().sendKSFlag.equals("1")) {
            TurboAgent.onPay(GameSDK.getOkInstance().requestAmount);
            Log.i("MZYW.SOLO", "快手上报数据-支付");
            GameSDK.reportCostS(GameSDK.getOkInstance().requestAmount, orderNo);
        }
    }

    /**
     * 百度标识为1时，上报支付信息
     */
    public void sendBAIDUFlagEnCode(Activity activity) {
        sendBAIDUFlagEnCode("");
    }

    /**
     * 百度标识为1时，上报支付信息
     */
    public void sendBAIDUFlagEnCode(String orderNo) {
        if (GameSDK.getOkInstance().sendBAIDUFlag.equals("1")) {
            JSONObject obj = new JSONObject();
            try {
                // Uses the same 100x scaling as the GDTAction report; a JSONException from put
                // skips both logAction and reportCostS.
                obj.put("purchase_money", GameSDK.getOkInstance().requestAmount * 100);
                BaiduAction.logAction("PURCHASE", obj);
                Log.i("MZYW.SOLO", "百度上报数据-支付");
                GameSDK.reportCostS(GameSDK.getOkInstance().requestAmount, orderNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Private, so the only instance is the one built in singletonHolderParser.
     */
    private PaymentParser() {
    }

    public static PaymentParser getInstance() {
        return singletonHolderParser.instance;
    }

    /**
     * Holder-class idiom: the JVM creates the instance when this class is first loaded, which
     * happens on the first getInstance() call, and class initialization makes that creation
     * thread-safe.
     */
    private static class singletonHolderParser {
        private static PaymentParser instance = new PaymentParser();
    }
}
