// Stand-in for com.ijunhai.sdk.common.util.Log from the host's utility library; writes to
// android.util.Log.
package com.ijunhai.sdk.common.util;

public class Log {
	private static final String TAG = "ijunhai";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
