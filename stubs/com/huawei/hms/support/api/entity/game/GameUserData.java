// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {

	private int isAuth;
	private String playerId;
	private String ts;
	private String gameAuthSign;
	private int playerLevel;

	public GameUserData(int isAuth, String playerId, String ts, String gameAuthSign, int playerLevel) {
		this.isAuth = isAuth;
		this.playerId = playerId;
		this.ts = ts;
		this.gameAuthSign = gameAuthSign;
		this.playerLevel = playerLevel;
	}

	// 1 为已登录
	public int getIsAuth() {
		return isAuth;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getTs() {
		return ts;
	}

	public String getGameAuthSign() {
		return gameAuthSign;
	}

	public int getPlayerLevel() {
		return playerLevel;
	}
}
