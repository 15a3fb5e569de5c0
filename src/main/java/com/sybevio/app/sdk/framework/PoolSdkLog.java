/*
 * Writes error messages to logcat under the PoolSdk tag.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {
	private static final String TAG = "PoolSdk";

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}
}
