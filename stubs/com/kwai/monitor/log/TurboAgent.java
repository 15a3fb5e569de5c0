// Stand-in for Kuaishou's ad conversion SDK (com.kwai.monitor.log.TurboAgent): logs each call, sends nothing.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double money) {
        Log.i(TAG, "onPay " + money);
    }
}
