package com.cs.master.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 充值页面"其他支付方式"的广播
 */
public class BroadCastUtils {
	public static final String ACTION_OTHER_WAY = "com.cs.master.action.OTHER_WAY";

	private static BroadcastReceiver receiver;

	/**
	 * 在游戏Activity上注册接收"其他支付方式"的广播
	 */
	public static void registerBroadcast(Activity activity, BroadcastReceiver broadcastReceiver) {
		destoryBroadcast(activity);
		IntentFilter filter = new IntentFilter(ACTION_OTHER_WAY);
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(broadcastReceiver, filter);
		}
		receiver = broadcastReceiver;
	}

	/**
	 * 通知游戏改用其他支付方式
	 */
	public static void sendBroadCast(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(ACTION_OTHER_WAY);
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	/**
	 * 注销广播
	 */
	public static void destoryBroadcast(Activity activity) {
		if (receiver == null) {
			return;
		}
		try {
			activity.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// 未在该Activity上注册
			LogUtil.e("libMaster", "destoryBroadcast:" + e.getMessage());
		}
		receiver = null;
	}
}
