// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	// retCode 0 为成功
	void onResult(int retCode, GameUserData userData);

	// 帐号变化，需重新登录
	void onChange();
}
