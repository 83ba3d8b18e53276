package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

/**
 * Generic result callback; onFailed carries a code and message in place of T.
 */
public interface CSMasterCallBack<T> {

	void onSuccess(T t);

	void onFailed(CSMasterErrorInfo errorInfo);
}
