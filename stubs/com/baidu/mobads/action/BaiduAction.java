// Stand-in for Baidu's ad conversion SDK (com.baidu.mobads.action.BaiduAction): logs each call, sends nothing.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Each method here only logs; init ignores its context and secret key, which Baidu's own SDK uses
 * to set up reporting.
 */
public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void enableClip(boolean enable) {
        Log.i(TAG, "enableClip " + enable);
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i(TAG, "setActivateInterval " + days);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i(TAG, "logAction " + actionType + " " + actionParam);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
