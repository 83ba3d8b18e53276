package com.cs.master.callback;

/**
 * Only codes 1 and 2 are defined for onSwitch.
 */
public interface CSMasterSwitchPayCallBack {

	// 1:已切换充值 2:不切换
	void onSwitch(int code);
}
