package com.cs.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK本地存储(SharedPreferences单例)
 */
public class AppPreference {
	private static final String PREF_NAME = "cs_master_sdk";
	private static final String KEY_NEED_ACTIVATION = "isNeedActivation";
	private static final String KEY_PLATFORM_ID = "platformId";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_LOGIN_SYSTEM_TIME = "loginSystemTime";
	private static final String KEY_TOKEN_EXPIRES_IN = "tokenExpiresIn";
	private static final String KEY_REFLASH_TOKEN_EXPIRES_IN = "reflashTokenExpiresIn";

	private static AppPreference appPreference;
	private SharedPreferences preferences;

	/**
	 * Keeps the application context so the singleton does not hold an Activity. Falls back to the
	 * given context when that is null.
	 */
	private AppPreference(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 初始化,initApplication中最先调用
	 */
	public static synchronized void initSharePreference(Context context) {
		if (appPreference == null) {
			appPreference = new AppPreference(context);
		}
	}

	/**
	 * Lazy init. Any context works, since only the application context is kept.
	 */
	public static AppPreference getInstance(Context context) {
		if (appPreference == null) {
			initSharePreference(context);
		}
		return appPreference;
	}

	/**
	 * 需先调用initSharePreference,否则为null
	 */
	public static AppPreference instance() {
		return appPreference;
	}

	// 首次启动需要激活
	public boolean isNeedActivation() {
		// Defaults to true, so a fresh install counts as needing activation until this is set to
		// false.
		return preferences.getBoolean(KEY_NEED_ACTIVATION, true);
	}

	public void setNeedActivation(boolean needActivation) {
		putBoolean(KEY_NEED_ACTIVATION, needActivation);
	}

	public String getPlatformId() {
		// Returns an empty string, not null, when nothing was stored.
		return getString(KEY_PLATFORM_ID, "");
	}

	public void setPlatformId(String platformId) {
		putString(KEY_PLATFORM_ID, platformId);
	}

	public void setUserName(String userName) {
		putString(KEY_USER_NAME, userName);
	}

	// 登录时设备时间(秒)
	public long getLoginSystemTime() {
		return getLong(KEY_LOGIN_SYSTEM_TIME, 0L);
	}

	public long getTokenExpiresIn() {
		// Returns 0 when nothing was stored.
		return getLong(KEY_TOKEN_EXPIRES_IN, 0L);
	}

	public long getReflashTokenExpiresIn() {
		return getLong(KEY_REFLASH_TOKEN_EXPIRES_IN, 0L);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply() writes to disk asynchronously; a read right after still sees the new value from
		// memory.
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}
}
