// Stand-in for com.ijunhai.sdk.common.util.ApkInfo from the host's utility library.
package com.ijunhai.sdk.common.util;

import android.app.Activity;

public class ApkInfo {

	// 应用名（application label）
	public static String getApkName(Activity activity) {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}
}
