package com.cs.master.entity;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DeviceUtil;
import com.cs.master.utils.DevicesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活游戏的参数
 */
public class CSMasterActivationInfo {

	private Context context;
	private String platform;

	public CSMasterActivationInfo(Context context, String platform) {
		this.context = context;
		this.platform = platform;
	}

	/**
	 * Builds the "active" request body. gid is read from sdk.properties on every call and is an
	 * empty string when the file is missing, so the request is still sent.
	 */
	public Map<String, Object> build() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "active");
		params.put("gid", ConfigUtil.getAppgameAppId(context));
		params.put("platform", platform);
		params.put("device", DevicesUtil.getAndroidId(context));
		params.put("model", DeviceUtil.getMobileModel());
		params.put("os", DeviceUtil.getSystemVersionRelease());
		return params;
	}
}
