package com.cs.master.http;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活游戏
 */
public class CSMasterActivationTask {

	public static CSMasterActivationTask newInstance() {
		return new CSMasterActivationTask();
	}

	/**
	 * On success callBack receives the same activationInfo that was sent, not data from the
	 * server.
	 */
	public void doRequest(final CSMasterActivationInfo activationInfo,
			final CSMasterCallBack<CSMasterActivationInfo> callBack) {
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ACTIVE_GAME, activationInfo.build(),
				new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// status为"0"表示激活成功
							if ("0".equals(json.optString("status"))) {
								callBack.onSuccess(activationInfo);
							} else {
								// Rejected by the server: code -100001 with the server's msg, or a
								// default text when msg is missing.
								callBack.onFailed(new CSMasterErrorInfo(-100001, json.optString("msg", "激活失败")));
							}
						} catch (JSONException e) {
							// A body that cannot be parsed is reported the same way as a network
							// failure, code -100000.
							callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
						}
					}

					@Override
					public void onCancel() {
						callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
					}
				});
	}
}
