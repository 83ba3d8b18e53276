package com.bridevan.sdk;

/**
 * 用户插件基类，渠道按需重写
 */
public class FDUserAdapter {

	public void login() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	/**
	 * The default answer is false, so FDUser skips every call a channel does not declare.
	 */
	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
