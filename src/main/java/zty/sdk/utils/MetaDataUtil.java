/*
 * Loads the SDK's configuration ids and keys into static fields that the getters return;
 * init(Context) must run first, and before it every getter returns null. Values come from the
 * app's manifest meta-data, from /mzyw.xml through Helper.getConfigValue, and, for the packet id,
 * from the HumeSDK and VasDolly channel readers. The game id and A id take mzyw.xml first and fall
 * back to meta-data. The packet id tries HumeSDK, then ChannelReaderUtil, then mzyw.xml, then
 * meta-data, and stops at the first non-empty result. Keys are logged only as set or not set; the
 * other values are logged in full.
 */
package zty.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

public class MetaDataUtil {
    private static final String TAG = "MetaDataUtil";

    /**
     * Written only by init and read by the getters below; each is null until init runs.
     */
    private static String ZTY_GAME_ID;
    private static String ZTY_PACKET_ID;
    private static String ZTY_GDT_AID;
    private static String ZTY_GDT_KEY;
    private static String ZTY_ALHC_ID;
    private static String ZTY_APP_NAME;
    private static String ZTY_A_ID;

    private static String ZTY_BAIDU_ID;
    private static String ZTY_BAIDU_KEY;
    private static String ZTY_KS_ID;

    /**
     * Reads every value in one pass and may be called again to re-read them. If the package
     * manager cannot find this app's own package, the stack trace is printed and the process exits
     * through System.exit(0), so no field is set.
     */
    public static void init(Context context) {
        Log.d(TAG, "MZSDKver:4.3.3");
        ApplicationInfo metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.exit(0);
            return;
        }
        ZTY_GAME_ID = Helper.getConfigValue(context, "/mzyw.xml", "ZTY_GAME_ID");
        if (TextUtils.isEmpty(ZTY_GAME_ID)) {
            // get() is used rather than getString() because Android stores a numeric meta-data
            // value as an Integer, for which getString() would return null; toString() then turns
            // 1001 into "1001".
            Object value = metaData.metaData.get("ZTY_GAME_ID");
            if (value != null) {
                ZTY_GAME_ID = value.toString();
            }
        }
        Log.d(TAG, "ZTY_GAME_ID: " + ZTY_GAME_ID);

        //从v2Signature中读取渠道号
        ZTY_PACKET_ID = HumeSDK.getChannel(context);
        if (TextUtils.isEmpty(ZTY_PACKET_ID)) {
            //如果v2Signature中没读取到渠道号就接着查找
            ZTY_PACKET_ID = ChannelReaderUtil.getChannel(context);
        }
        if (TextUtils.isEmpty(ZTY_PACKET_ID)) {
            //如果v2Signature中没读取到渠道号就接着查找
            ZTY_PACKET_ID = Helper.getConfigValue(context, "/mzyw.xml", "ZTY_PACKET_ID");
        }
        // Underscores are stripped from the meta-data value, so "10_01" becomes "1001". A numeric
        // value is stored as Integer and read as its text; an absent one leaves the id null.
        if (TextUtils.isEmpty(ZTY_PACKET_ID)) {
            //如果mzyw.xml中没读取到渠道号就接着查找
            Object value = metaData.metaData.get("ZTY_PACKET_ID");
            ZTY_PACKET_ID = value == null ? null : value.toString().replace("_", "");
        }
        Log.d(TAG, "ZTY_PACKET_ID: " + ZTY_PACKET_ID);

        // getString() returns null when the manifest value is numeric, so a purely numeric AID
        // gives null here; otherwise underscores are stripped, turning "12_34" into "1234".
        ZTY_GDT_AID = metaData.metaData.getString("ZTY_GDT_AID");
        if (!TextUtils.isEmpty(ZTY_GDT_AID)) {
            ZTY_GDT_AID = ZTY_GDT_AID.replace("_", "");
        }
        Log.d(TAG, "ZTY_GDT_AID: " + ZTY_GDT_AID);

        ZTY_GDT_KEY = metaData.metaData.getString("ZTY_GDT_KEY");
        Log.d(TAG, "ZTY_GDT_KEY set: " + !TextUtils.isEmpty(ZTY_GDT_KEY));
        // One local is reused for the remaining object lookups. Each key is read with get() and
        // converted only when present, so a missing key leaves its field unchanged.
        Object value = metaData.metaData.get("ZTY_ALHC_ID");
        if (value != null) {
            ZTY_ALHC_ID = value.toString();
        }
        Log.d(TAG, "ZTY_ALHC_ID: " + ZTY_ALHC_ID);
        ZTY_APP_NAME = metaData.metaData.getString("ZTY_APP_NAME");
        Log.d(TAG, "ZTY_APP_NAME: " + ZTY_APP_NAME);

        ZTY_A_ID = Helper.getConfigValue(context, "/mzyw.xml", "ZTY_A_ID");
        if (TextUtils.isEmpty(ZTY_A_ID)) {
            value = metaData.metaData.get("ZTY_A_ID");
            if (value != null) {
                ZTY_A_ID = value.toString();
            }
        }
        Log.d(TAG, "ZTY_A_ID: " + ZTY_A_ID);

        value = metaData.metaData.get("ZTY_BAIDU_ID");
        if (value != null) {
            ZTY_BAIDU_ID = value.toString();
        }
        Log.d(TAG, "ZTY_BAIDU_ID: " + ZTY_BAIDU_ID);

        ZTY_BAIDU_KEY = metaData.metaData.getString("ZTY_BAIDU_KEY");
        Log.d(TAG, "ZTY_BAIDU_KEY set: " + !TextUtils.isEmpty(ZTY_BAIDU_KEY));

        value = metaData.metaData.get("ZTY_KS_ID");
        if (value != null) {
            ZTY_KS_ID = value.toString();
        }
        Log.d(TAG, "ZTY_KS_ID: " + ZTY_KS_ID);
    }

    public static String getZtyGameId() {
        return ZTY_GAME_ID;
    }

    public static String getZtyPacketId() {
        return ZTY_PACKET_ID;
    }

    public static String getZtyGdtAid() {
        return ZTY_GDT_AID;
    }

    public static String getZtyGdtKey() {
        return ZTY_GDT_KEY;
    }

    public static String getZtyAlhcId() {
        return ZTY_ALHC_ID;
    }

    public static String getZtyAppName() {
        return ZTY_APP_NAME;
    }

    public static String getZtyAId() {
        return ZTY_A_ID;
    }

    public static String getZtyBaiduId() {
        return ZTY_BAIDU_ID;
    }

    public static String getZtyBaiduKey() {
        return ZTY_BAIDU_KEY;
    }

    public static String getZtyKsId() {
        return ZTY_KS_ID;
    }
}
