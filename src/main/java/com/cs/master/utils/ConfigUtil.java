package com.cs.master.utils;

import android.content.Context;

import com.cs.master.entity.CSMasterSDKConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets/sdk.properties
 */
public class ConfigUtil {
	private static final String CONFIG_FILE = "sdk.properties";
	private static final String KEY_APPGAME_APP_ID = "appgame_app_id";
	// 缺少sdk.properties文件
	private static final int ERROR_NO_CONFIG = -1;

	/**
	 * Reads as UTF-8 so non-ASCII values load intact. The stream is closed even when parsing
	 * fails.
	 */
	private static Properties loadProperties(Context context) throws IOException {
		Properties properties = new Properties();
		InputStream in = context.getAssets().open(CONFIG_FILE);
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		return properties;
	}

	/**
	 * 读取配置,errorCode为0表示成功
	 */
	public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
		CSMasterSDKConfigInfo configInfo = new CSMasterSDKConfigInfo();
		try {
			Properties properties = loadProperties(context);
			if (keys != null) {
				for (String key : keys) {
					// Absent keys are stored as null, not skipped.
					configInfo.put(key, properties.getProperty(key));
				}
			}
			configInfo.setErrorCode(0);
		} catch (IOException e) {
			LogUtil.e("libMaster", "缺少sdk.properties文件:" + e.getMessage());
			configInfo.setErrorCode(ERROR_NO_CONFIG);
		}
		return configInfo;
	}

	/**
	 * 游戏id(gid),读取失败返回空串
	 */
	public static String getAppgameAppId(Context context) {
		try {
			// Re-reads the file on every call and trims surrounding spaces from the value.
			return loadProperties(context).getProperty(KEY_APPGAME_APP_ID, "").trim();
		} catch (IOException e) {
			LogUtil.e("libMaster", "缺少sdk.properties文件:" + e.getMessage());
			return "";
		}
	}
}
