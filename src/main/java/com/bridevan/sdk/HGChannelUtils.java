package com.bridevan.sdk;

import android.app.Activity;

/**
 * 渠道号工具
 */
public class HGChannelUtils {

	// 包的渠道号，取 meta-data FD_Channel，没有时为空串
	public static String getChaanelId(Activity activity) {
		String channelId = SDKTools.getMetaData(activity, Constants.FD_Channel);
		// Unlike the numbers in FDSDK, the value stays text, so a non-numeric ID passes through.
		return channelId == null ? "" : channelId;
	}
}
