package com.cs.master.entity;

public class CSMasterErrorInfo {

	private int errorCode;
	private String errorMsg;

	/**
	 * The codes used here are negative, e.g. -100000 for a network failure.
	 */
	public CSMasterErrorInfo(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
