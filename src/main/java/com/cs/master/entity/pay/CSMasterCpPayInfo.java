package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

/**
 * 游戏传入的支付信息
 */
public class CSMasterCpPayInfo {

	private CSMasterCpUserInfo cpUserInfo;
	private String developerUrl;
	// 金额(元)
	private String amount;
	// 一元对应的游戏币
	private int ratio;
	private String productName;
	private String productId;
	private String appName;
	private String zoneId;
	private String zoneName;
	private String terminalId;
	private String extraData;
	// 不带数量的商品名称
	private String productNameNoCount;
	private int count;

	public CSMasterCpUserInfo getCpUserInfo() {
		return cpUserInfo;
	}

	public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	/**
	 * developerUrl, appName, terminalId and count are not part of the order request built by
	 * CSMasterPayChannel.
	 */
	public void setDeveloperUrl(String developerUrl) {
		this.developerUrl = developerUrl;
	}

	/**
	 * Kept as a string, so the caller's decimal text is sent as given, e.g. "6.00".
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Coins per yuan: amount "6" with ratio 10 gives 60 coins.
	 */
	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getProductNameNoCount() {
		return productNameNoCount;
	}

	public void setProductNameNoCount(String productNameNoCount) {
		this.productNameNoCount = productNameNoCount;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
