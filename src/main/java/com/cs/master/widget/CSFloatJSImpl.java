package com.cs.master.widget;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 悬浮菜单页面的JS接口(floatJS/Contact)
 */
public class CSFloatJSImpl {
	private Activity mActivity;
	private CSPopupDialog mDialog;
	// 菜单关闭后是否显示悬浮球
	public boolean isShowFloat = true;

	public CSFloatJSImpl(Activity activity, CSPopupDialog dialog) {
		mActivity = activity;
		mDialog = dialog;
	}

	// 关闭菜单,保留悬浮球
	@JavascriptInterface
	public void closeUI() {
		// The flag is set at once on the calling thread, before the posted dismiss runs.
		isShowFloat = true;
		dismissDialog();
	}

	// 关闭菜单并隐藏悬浮球
	@JavascriptInterface
	public void hideFloat() {
		isShowFloat = false;
		dismissDialog();
	}

	private void dismissDialog() {
		// JS interface methods are called off the UI thread, so the dismiss is posted to it.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}
}
