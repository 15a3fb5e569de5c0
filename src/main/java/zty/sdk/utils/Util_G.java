/*
 * Thin wrappers over android.util.Log. debug uses a fixed tag while the other two take the
 * caller's, and String.valueOf turns null into "null".
 */
package zty.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class Util_G {

	private static final String TAG = "MZYW.SDK";

	public static void debug(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug_i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug_e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
