package com.bridevan.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.bridevan.sdk.utils.JdDeviceUtils;

/**
 * SDK 工具类
 */
public class SDKTools {

	/**
	 * 读取 application 的 meta-data，数字值转为字符串，没有时返回null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A missing bundle and a missing key both give null.
			if (metaData == null || !metaData.containsKey(key)) {
				return null;
			}
			// Numbers become text, e.g. integer 1001 gives "1001"; a key stored with a null value
			// gives "null".
			return String.valueOf(metaData.get(key));
		} catch (Exception e) {
			// Any failure, such as an unknown package name, is logged and gives null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and one not yet connected both count as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 获取IMEI，出错时返回空串
	 */
	public static String getIMEI(Context context) {
		try {
			// Any exception, such as a SecurityException when device IDs are refused, gives "".
			return JdDeviceUtils.getImei(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
