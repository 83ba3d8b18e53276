package com.cs.master.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
	private static final String TAG = "libMaster";

	public static void i(String msg) {
		// String.valueOf turns a null message into "null" instead of throwing.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String subTag, String msg) {
		// These overloads join subTag and msg as "subTag:msg".
		Log.d(tag, subTag + ":" + msg);
	}

	public static void e(String tag, String subTag, String msg) {
		Log.e(tag, subTag + ":" + msg);
	}
}
