package com.lib.csmaster.utils;

/**
 * Callback of the pay confirm dialog.
 */
public interface PayDialogCallBack {

	// 用户点击确认支付
	void onSure();
}
