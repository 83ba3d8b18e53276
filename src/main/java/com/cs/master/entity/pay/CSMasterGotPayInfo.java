package com.cs.master.entity.pay;

/**
 * 后台生成的订单
 */
public class CSMasterGotPayInfo {

	private String orderId;
	private String amount;
	private String ext;

	/**
	 * Only orderId has a getter; amount and ext can be set but not read back.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
