package com.cs.master.entity;

/**
 * 游戏传入的配置
 */
public class CSMasterConfig {

	// false时提示正在使用测试环境
	private boolean isDebug;
	// 是否横屏
	private boolean isLandscape;

	/**
	 * Both flags are fixed at construction and read only through the getters.
	 */
	public CSMasterConfig(boolean isDebug, boolean isLandscape) {
		this.isDebug = isDebug;
		this.isLandscape = isLandscape;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public boolean isLandscape() {
		return isLandscape;
	}
}
