// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public int returnCode;
	public String orderID;
	public String amount;
	public String currency;
	public String country;
	public String requestId;
	public String time;
	// 不参与签名
	public String sign;
}
