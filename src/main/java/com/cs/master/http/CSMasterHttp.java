/*
 * Holds the service endpoint URLs as public statics, plus a flag that chooses between two URL sets
 * for login verification and payment. When isDebug is true, getUrlLoginVerify and getUrlPay return
 * URL_LOGIN_VERIFY and URL_PAY; otherwise they return the URL_TEST_ counterparts, which are
 * non-final and can be set at runtime.
 */
package com.cs.master.http;

public class CSMasterHttp {

	public static String URL_TEST_LOGIN_VERIFY = "";
	public static String URL_TEST_PAY = "";
	public static String URL_ACTIVE_GAME = "http://wvw.gamehub-cn.example/api/tj.php?";
	public static String URL_COMMIT_LOG = "http://s.gamehub.example/form/submit.php";
	public static String URL_LOGIN_VERIFY = "https://s.gamehub.example/api/combine_sdk/login.php?";
	public static final String URL_PAY = "https://s.gamehub.example/api/combine_sdk/pay.php?";
	public static final String URL_TEST_LOGIN = "http://wvw.gamehub-cn.example/login.php?";
	public static String URL_ENTER_DATA = "http://wvw.gamehub-cn.example/api/tj.php?";
	public static String URL_UPDATE_GAME = "https://s.gamehub.example/api/sdk.php?";
	public static String URL_SWITCH_PAY = "http://s.gamehub.example/api/sdk.php?";
	public static String FLOAT_URL = "https://wvw.gamehub-cn.example/api/sdk.php?";
	public static String URL_FLOAT = "http://wvw.gamehub-cn.example/h5/nav.php?";

	/**
	 * Boxed Boolean, so setting it to null makes both URL getters throw NullPointerException on
	 * unboxing.
	 */
	public static Boolean isDebug = true;

	public static Boolean getIsDebug() {
		return isDebug;
	}

	/**
	 * 获取验证登录URL
	 *
	 * @return
	 */
	public static String getUrlLoginVerify() {
		return isDebug ? URL_LOGIN_VERIFY : URL_TEST_LOGIN_VERIFY;
	}

	/**
	 * 获取支付URL
	 *
	 * @return
	 */
	public static String getUrlPay() {
		return isDebug ? URL_PAY : URL_TEST_PAY;
	}

	/**
	 * Affects only URLs read afterward; a request already passed to doPost keeps the URL it was
	 * given.
	 */
	public static void setIsDebug(Boolean debug) {
		isDebug = debug;
	}

}
