package com.bridevan.sdk.plugin;

import android.app.Activity;

import com.bridevan.sdk.HgHuaWeiSDK;
import com.bridevan.sdk.PayParams;

/**
 * 渠道支付插件，SDK已由用户插件初始化，这里不再initSDK
 */
public class HgHuaWeiPay {

	private Activity activity;

	public HgHuaWeiPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(PayParams params) {
		// Uses the activity given at construction, not the one current at pay time.
		HgHuaWeiSDK.getInstance().pay(activity, params);
	}
}
