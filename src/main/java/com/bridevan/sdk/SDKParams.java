package com.bridevan.sdk;

import java.util.Properties;

/**
 * 渠道参数（assets/fd_sdk_params.properties）
 */
public class SDKParams {

	private Properties params;

	/**
	 * Keeps the given Properties object itself, so later changes to it show through.
	 */
	public SDKParams(Properties params) {
		this.params = params;
	}

	// 没有该参数时返回null
	public String getString(String key) {
		return params.getProperty(key);
	}
}
