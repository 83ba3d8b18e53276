/*
 * Asks the update server whether a newer build exists for the given title and reports the APK URL,
 * or null, to the caller's callback. The first object of the JSON array response supplies the
 * latest version code ("ext1"), an optional IMEI allow-list ("ext4") and the download "url". When
 * an update is offered and the "isFrist" preference is still true, any file left with the same
 * name in external storage is deleted before the caller is told. The caller can then hand the URL
 * to DownUtils.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.os.Environment;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {
	public static void checkUpdate(final Activity activity, String title,
			final CSMasterHttpCallBack callBack) {
		// A one-element array lets the anonymous callback assign the result.
		final String[] url = { null };
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_UPDATE_GAME,
				buildParams(title), new CSMasterHttpCallBack() {

					@Override
					public void onCancel() {
						url[0] = null;
						callBack.onResponse(url[0]);
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONArray array = new JSONArray(response);
							JSONObject info = array.getJSONObject(0);
							String latestVersion = info.getString("ext1");
							String imeiList = info.getString("ext4");
							boolean allowUpdate = true;// 默认开启
							// An empty "ext4" allows every device. Otherwise, only a device whose
							// IMEI equals one of the entries separated by full-width commas is
							// allowed.
							if (!imeiList.trim().equals("")) {
								allowUpdate = false;
								String[] imeis = imeiList.split("，");
								String imei = DevicesUtil.getIMEI(activity);
								for (int i = 0; i < imeis.length; i++) {
									if (imeis[i].equals(imei)) {
										allowUpdate = true;
									}
								}
							}
							int currentVersion = DevicesUtil.getVersionCode(activity);
							// With "ext1" = "12" and an installed version code of 10, an allowed
							// device gets the URL, provided it contains ".apk". Otherwise, the
							// result is null.
							if (Integer.valueOf(latestVersion) > currentVersion) {
								if (info.getString("url").contains(".apk")) {
									if (allowUpdate) {
										url[0] = info.getString("url");
									} else {
										url[0] = null;
									}
								} else {
									url[0] = null;
								}
							} else {
								url[0] = null;
							}
						} catch (JSONException | NumberFormatException e) {
							// A malformed response or a non-numeric version is reported as "no
							// update" instead of an error.
							url[0] = null;
						}
						if (url[0] != null) {
							boolean isFrist = AppPreference
									.getInstance(activity).getBoolean("isFrist",
											true);
							// "isFrist" is only set to false by DownUtils once it has created the
							// file. While it is still true, a file with this name is deleted
							// before the caller is told.
							if (isFrist) {
								int index = url[0].lastIndexOf("/");
								String apkName = "update.apk";
								if (index != -1) {
									apkName = url[0].substring(index + 1);
								}
								File file = new File(Environment
										.getExternalStorageDirectory(), apkName);
								if (file.exists()) {
									file.delete();
								}
							}

						}
						callBack.onResponse(url[0]);
					}
				});
	}

	public static Map<String, Object> buildParams(String title) {
		Map<String, Object> params = new HashMap<String, Object>();
		// These fields select the server-side data filter, and the title picks the game's entry.
		params.put("do", "filter_data");
		params.put("name", "安卓SDK分游戏更新");
		params.put("postfix", "android_sdk_update");
		params.put("map[title]", title);
		return params;
	}
}
