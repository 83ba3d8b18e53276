package com.bridevan.sdk.plugin;

import android.app.Activity;

import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.HgHuaWeiUser;
import com.bridevan.sdk.UserExtraData;

/**
 * 用户插件入口，调用转给渠道用户插件
 */
public class FDUser {

	private static FDUser instance;

	private FDUserAdapter userPlugin;

	private FDUser() {
	}

	public static FDUser getInstance() {
		if (instance == null) {
			instance = new FDUser();
		}
		return instance;
	}

	// 由FDSDK.init在配置读取后调用
	public void init(Activity activity) {
		// Each init replaces any earlier plugin.
		userPlugin = new HgHuaWeiUser(activity);
	}

	private boolean isSupport(String method) {
		// Before init, or for a method the plugin does not list, the call is dropped without
		// notice.
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		// The name passed must match what the plugin's isSupportMethod checks.
		if (isSupport("login")) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (isSupport("logout")) {
			userPlugin.logout();
		}
	}

	public void exit() {
		if (isSupport("exit")) {
			userPlugin.exit();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		if (isSupport("submitExtraData")) {
			userPlugin.submitExtraData(extraData);
		}
	}
}
