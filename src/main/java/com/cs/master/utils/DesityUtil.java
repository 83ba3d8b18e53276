package com.cs.master.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DesityUtil {

	// 状态栏高度(px)
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform defines no status bar height resource.
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	// 屏幕宽度(px)
	public static int getWidthMetrics(Context context) {
		// Width in the current orientation, so it swaps with the height on rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// 屏幕高度(px)
	public static int getHeightMetrics(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
