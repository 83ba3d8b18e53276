package com.bridevan.sdk;

/**
 * 支付结果
 */
public class PayResult {

	/**
	 * Holds what the channel reports for a purchase; the fields have setters only.
	 */
	private String productID;
	private String productName;
	private String extension;

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
