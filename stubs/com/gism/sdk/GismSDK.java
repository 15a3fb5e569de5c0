// Stand-in for Alibaba Huichuan's ad conversion SDK (com.gism.sdk.GismSDK): logs each call, sends nothing.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onEvent(GismEventBuilder.Event event) {
        Log.i(TAG, "onEvent " + event);
    }
}
