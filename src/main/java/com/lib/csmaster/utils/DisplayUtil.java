package com.lib.csmaster.utils;

import android.content.Context;

import com.cs.master.utils.DesityUtil;

/**
 * Screen size helpers for the views built in code.
 */
public class DisplayUtil {

	/**
	 * dp to px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds before truncation: 3dp at density 1.5 is 4.5 + 0.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Status bar height in px, read from the system dimen; 0 when the system has none.
	 */
	public static int getStatusBarHeight(Context context) {
		return DesityUtil.getStatusBarHeight(context);
	}
}
