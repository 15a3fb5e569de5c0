/*
 * Keeps one static instance over a private preferences file. getInstance rebuilds it whenever the
 * caller's application context differs from the stored one. Writes use apply, so they return
 * before reaching disk while reads on the same instance already see the new value.
 */
package zty.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地键值存储（SharedPreferences），全局单例
 */
public class LocalStorage {

	private static final String PREFS_NAME = "mzyw_sdk_local";

	private static LocalStorage instance;

	private Context appContext;
	private SharedPreferences prefs;

	private LocalStorage(Context appContext) {
		this.appContext = appContext;
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * One instance per application: a new application (process restart) gets a fresh one.
	 */
	public static synchronized LocalStorage getInstance(Context context) {
		// Storing the application context rather than the caller's keeps the static field from
		// holding an activity.
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new LocalStorage(app);
		}
		return instance;
	}

	public boolean hasKey(String key) {
		return prefs.contains(key);
	}

	/**
	 * @return 保存的值，没有时为 0
	 */
	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
