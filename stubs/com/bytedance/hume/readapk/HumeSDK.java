// Stand-in for ByteDance Hume's channel reader (com.bytedance.hume.readapk.HumeSDK): there is no signed APK
// with a channel block here, so it answers null (no channel).
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel: no channel");
        return null;
    }
}
