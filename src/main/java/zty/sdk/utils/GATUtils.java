/*
 * Initializes ad-attribution SDKs from app metadata: OAID first, then the Gism SDK and Baidu
 * action SDK, each skipped when either of its two metadata values is empty.
 */
package zty.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.JLibrary;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;

public class GATUtils {

    public static void initGDTSDK(final Context appContext) {
        MetaDataUtil.init(appContext);

        // 初始化oaid
        try {
            // Failures are printed and swallowed so the SDK setup below still runs.
            JLibrary.InitEntry(appContext);

        }catch (Exception e){
            e.printStackTrace();
        }

        String alhcId = MetaDataUtil.getZtyAlhcId();
        String app_name = MetaDataUtil.getZtyAppName();
        if (!TextUtils.isEmpty(alhcId) &&!TextUtils.isEmpty(app_name)) {
            Log.i("alhc_action","阿里汇川上报数据-初始化");
            // parseInt throws on non-numeric IDs, uncaught here; round-tripping drops leading
            // zeros, so "007" becomes "7".
            int alhcIdNumber = Integer.parseInt(alhcId);

            // appContext must be an Application when this branch runs, or the cast throws.
            GismConfig appConfig = GismConfig.newBuilder((Application) appContext)
                    .appID(alhcIdNumber+"")
                    .appName(app_name)
                    .appChannel("mzyw")
                    .build();
            GismSDK.init(appConfig);
        }

        String baiduId = MetaDataUtil.getZtyBaiduId();
        String baidu_key = MetaDataUtil.getZtyBaiduKey();
        if (!TextUtils.isEmpty(baiduId) &&!TextUtils.isEmpty(baidu_key)) {
            Log.i("baidu_action","百度上报数据-初始化");
            // Parsed as int then widened, so IDs above Integer.MAX_VALUE throw.
            long baiduIdNumber =Integer.parseInt(baiduId);
            BaiduAction.enableClip(false);
            BaiduAction.init(appContext, baiduIdNumber, baidu_key);
            BaiduAction.setActivateInterval(appContext, 30);
        }
    }


}
