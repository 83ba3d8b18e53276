package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * FD SDK 回调监听
 */
public interface IFDSDKListener {

	// 通用结果回调
	void onResult(int code, String msg);

	// 初始化结果
	void onInitResult(InitResult result);

	// 渠道登录结果（登录串）
	void onLoginResult(String result);

	// 登录验证结果
	void onAuthResult(UToken authResult);

	// 切换帐号
	void onSwitchAccount();

	/**
	 * The same event, carrying the channel's result string.
	 */
	void onSwitchAccount(String result);

	// 登出
	void onLogout();

	// 支付结果
	void onPayResult(PayResult result);
}
