/*
 * Adapts the framework's user adapter (FDUserAdapter) to the HgHuaWeiSDK singleton. Building one
 * initializes the SDK with the given activity, and each user call is passed to the matching
 * singleton method.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

public class HgHuaWeiUser extends FDUserAdapter {

	/**
	 * Only these four names are reported as supported by isSupportMethod.
	 */
	private String[] supportedMethods = { "login", "logout", "exit", "submitExtraData" };

	public HgHuaWeiUser(Activity activity) {
		HgHuaWeiSDK.getInstance().initSDK(activity);
	}

	@Override
	public void login() {
		HgHuaWeiSDK.getInstance().login();
	}

	@Override
	public void logout() {
		HgHuaWeiSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		HgHuaWeiSDK.getInstance().exit();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		HgHuaWeiSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
