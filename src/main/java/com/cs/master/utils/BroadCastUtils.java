package com.cs.master.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 充值页面"其他支付方式"的广播
 */
public class BroadCastUtils {
	public static final String ACTION_OTHER_WAY = "com.cs.master.action.OTHER_WAY";

	/**
	 * 通知游戏改用其他支付方式
	 */
	public static void sendBroadCast(Activity activity) {
		Intent intent = new Intent(ACTION_OTHER_WAY);
		// Limits delivery to receivers in the game's own package.
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	/**
	 * 注销广播
	 */
	public static void destoryBroadcast(Activity activity) {
		// 本SDK不注册接收者,没有要注销的广播
	}
}
