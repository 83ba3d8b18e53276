package com.cs.master.utils;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回
 */
public class JsonParseUtil {
	// 登录失败
	private static final int LOGIN_FAILED = -100103;

	/**
	 * 登录验证返回:status为"0"时data为用户信息
	 */
	public static void parseLoginResponse(String response,
			CSMasterCallBack<CSMasterGotUserInfo> callBack) throws JSONException {
		// Invalid JSON, or status "0" without a data object, throws JSONException to the caller
		// instead of calling back.
		JSONObject json = new JSONObject(response);
		// status is compared as text, so a numeric 0 also matches through optString.
		if ("0".equals(json.optString("status"))) {
			JSONObject data = json.getJSONObject("data");
			CSMasterGotUserInfo userInfo = new CSMasterGotUserInfo();
			userInfo.setUserName(data.optString("username"));
			userInfo.setToken(data.optString("token"));
			userInfo.setTimestamp(data.optString("timestamp"));
			userInfo.setSession_id(data.optString("session_id"));
			userInfo.setRegister_time(data.optString("register_time"));
			userInfo.setMonney(data.optInt("money"));
			userInfo.setPay_times(data.optInt("pay_times"));
			callBack.onSuccess(userInfo);
		} else {
			callBack.onFailed(new CSMasterErrorInfo(LOGIN_FAILED, json.optString("msg", "登录失败")));
		}
	}
}
