package com.cs.master.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 悬浮菜单页面的下载游戏接口(JS名DownloadGame)
 */
public class CSDownloadGame {
	private Activity mActivity;

	public CSDownloadGame(Activity activity) {
		mActivity = activity;
	}

	// 交给浏览器下载
	@JavascriptInterface
	public void downloadGame(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets the browser open in its own task. Any failure, such as no app to
			// handle the url, is only logged.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e("libMaster", "downloadGame:" + e.toString());
		}
	}
}
