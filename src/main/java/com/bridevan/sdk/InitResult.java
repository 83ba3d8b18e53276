package com.bridevan.sdk;

/**
 * 初始化结果
 */
public class InitResult {

	// 渠道给出的标志，本层不解读
	private boolean flag;

	/**
	 * Wraps the channel's flag unchanged; true and false carry no meaning at this layer.
	 */
	public InitResult(boolean flag) {
		this.flag = flag;
	}
}
