package com.lib.csmaster.utils;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.JsonParseUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Logs in to the game backend with account and password (the simulated channel login).
 */
public class LoginUtil {
	private Context context;

	public LoginUtil(Context context) {
		this.context = context;
	}

	/**
	 * Posts username, password and gid to the login page; the reply is parsed like the channel
	 * login check. A reply that is not JSON, or no reply at all, reports -100103.
	 */
	public void login2AppGame(String account, String pwd, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		// Account and password are sent as given; they are not checked for being empty here.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", account);
		params.put("password", pwd);
		params.put("gid", ConfigUtil.getAppgameAppId(context));
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_TEST_LOGIN, params, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					// Success and backend error replies are reported by parseLoginResponse; only a
					// JSON parse failure is mapped here.
					JsonParseUtil.parseLoginResponse(result, callBack);
				} catch (JSONException e) {
					callBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
				}
			}

			@Override
			public void onCancel() {
				// No reply gives the same -100103 as bad JSON, so callers cannot tell the two
				// apart.
				callBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
			}
		});
	}
}
