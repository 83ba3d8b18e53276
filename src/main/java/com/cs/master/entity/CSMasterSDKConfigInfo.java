package com.cs.master.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk.properties读取结果
 */
public class CSMasterSDKConfigInfo {

	// 0:读取成功 其他:缺少sdk.properties文件
	private int errorCode;
	// getConfigKeys()对应的配置值
	private Map<String, String> values = new HashMap<String, String>();

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Returns null for keys that were not requested or are absent from the file, and for every key
	 * when errorCode is non-zero.
	 */
	public String get(String key) {
		return values.get(key);
	}
}
