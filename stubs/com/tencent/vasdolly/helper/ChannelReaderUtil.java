// Stand-in for Tencent VasDolly's channel reader (com.tencent.vasdolly.helper.ChannelReaderUtil): there is no
// signed APK with a channel block here, so it answers null (no channel).
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.util.Log;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        Log.i("ChannelReaderUtil", "getChannel: no channel");
        return null;
    }
}
