package com.cs.master.entity.user;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录验证的参数
 */
public class CSMasterLoginChannel {

	private Context context;
	private String platformId;
	// 渠道返回的参数,如token、sdkUserID
	private Map<String, String> paramsMap;

	public CSMasterLoginChannel(Context context, String platformId, Map<String, String> paramsMap) {
		this.context = context;
		this.platformId = platformId;
		this.paramsMap = paramsMap;
	}

	/**
	 * paramsMap goes in last, so a channel value under "platform" or "gid" overrides the SDK's
	 * own. A null map sends only those two keys.
	 */
	public Map<String, Object> build() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", platformId);
		params.put("gid", ConfigUtil.getAppgameAppId(context));
		if (paramsMap != null) {
			params.putAll(paramsMap);
		}
		return params;
	}
}
