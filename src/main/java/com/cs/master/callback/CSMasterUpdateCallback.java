package com.cs.master.callback;

/**
 * checkFinish(false) means no forced-update dialog was shown.
 */
public interface CSMasterUpdateCallback {

	// true:已弹出更新框(强更)
	void checkFinish(boolean hasUpdate);
}
