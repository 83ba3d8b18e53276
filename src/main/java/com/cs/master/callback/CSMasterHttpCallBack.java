package com.cs.master.callback;

/**
 * onCancel covers both cancellation and an empty reply, so it means no usable body.
 */
public interface CSMasterHttpCallBack {

	// 请求返回的内容
	void onResponse(String response);

	// 请求取消或没有返回内容
	void onCancel();
}
