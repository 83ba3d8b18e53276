package com.cs.master.callback;

/**
 * Answer to the exit prompt: quit confirms the exit, cancel resumes the game.
 */
public interface CSMasterQuitCallBack {

	// 确认退出游戏
	void quit();

	// 继续游戏
	void cancel();
}
