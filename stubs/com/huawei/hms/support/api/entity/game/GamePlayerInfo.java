// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
	// 区服
	public String area;
	// 等级
	public String rank;
	// 角色名
	public String role;
	// 公会
	public String sociaty;
}
