package com.cs.master.callback;

/**
 * onSuccess serves both progress and completion, so the meaning of its string changes.
 */
public interface CSMasterDownCallback {

	// 下载中为已下载字节数,完成后为文件路径
	void onSuccess(String result);

	// 下载出错
	void onFailed(String error);
}
