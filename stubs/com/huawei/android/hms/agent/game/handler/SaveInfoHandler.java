// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
	void onResult(int retCode);
}
