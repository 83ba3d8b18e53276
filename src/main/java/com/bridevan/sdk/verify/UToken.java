package com.bridevan.sdk.verify;

/**
 * FD 登录验证结果
 */
public class UToken {

	private boolean suc;
	private int userID;
	private String sdkUserID;
	private String token;

	// 验证失败
	public UToken() {
		// userID stays 0 and both strings stay null.
		this.suc = false;
	}

	// 验证成功
	public UToken(int userID, String sdkUserID, String token) {
		// Only this constructor marks success.
		this.suc = true;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.token = token;
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getToken() {
		return token;
	}
}
