package com.cs.master.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

/**
 * 长按网页中的二维码图片,交给浏览器打开保存
 */
public class QRCodeDowload implements View.OnLongClickListener {
	private Activity mActivity;
	private WebView mWebView;

	public QRCodeDowload(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	@Override
	public boolean onLongClick(View v) {
		WebView.HitTestResult result = mWebView.getHitTestResult();
		if (result == null) {
			return false;
		}
		int type = result.getType();
		String url = result.getExtra();
		// Only image hits with an address starting with http are handed on; any other hit returns
		// false, so the long press is not consumed.
		if ((type == WebView.HitTestResult.IMAGE_TYPE
				|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
				&& url != null && url.startsWith("http")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK starts the viewing app in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
				return true;
			} catch (Exception e) {
				LogUtil.e("libMaster", "QRCodeDowload:" + e.toString());
			}
		}
		return false;
	}
}
