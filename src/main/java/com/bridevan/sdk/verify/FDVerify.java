package com.bridevan.sdk.verify;

import android.util.Log;

import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 到FD服务器验证渠道登录串（须在子线程调用）
 */
public class FDVerify {

	/**
	 * 表单POST appID、channelID、extension、sign，
	 * 返回 {"errorCode":0,"data":{"userID":..,"sdkUserID":"..","token":".."}}
	 * @return 不为null，失败时isSuc()为false
	 */
	public static UToken auth(String url, int appID, int channelID, String appKey, String extension) {
		try {
			// A missing URL gives a failed token without any request.
			if (url == null) {
				Log.e("FDSDK", "auth: FD_AUTH_URL not set");
				return new UToken();
			}
			Map<String, String> params = new HashMap<>();
			params.put("appID", appID + "");
			params.put("channelID", channelID + "");
			params.put("extension", extension);
			// sign = md5("appID=..channelID=..extension=.." + appKey)
			String signStr = "appID=" + appID + "channelID=" + channelID + "extension=" + extension + appKey;
			params.put("sign", EncryptUtils.md5(signStr).toLowerCase());
			String result = FDHttpUtils.httpPost(url, params);
			Log.d("FDSDK", "The auth result is " + result);
			return parseAuthResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, from signing or the network, gives a failed token, never null.
		return new UToken();
	}

	private static UToken parseAuthResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A missing or non-integer errorCode throws and ends as a failed token.
			int errorCode = object.getInt("errorCode");
			if (errorCode == 0) {
				JSONObject data = object.getJSONObject("data");
				// Success needs all three data fields; if any is missing, the whole result fails.
				return new UToken(data.getInt("userID"), data.getString("sdkUserID"), data.getString("token"));
			}
			Log.d("FDSDK", "auth failed. the state is " + errorCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UToken();
	}
}
