/*
 * Declares an Activity base that subclasses complete with two splash hooks: one for setup before
 * the splash shows, one for when it finishes.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class CSMasterActivity extends Activity {


	/**
	 * 闪屏之前的准备工作,可以获取动态配置信息, 有可能用到的动态的闪屏时长,闪屏图片
	 * @param context
	 * @param bundle
	 */
	protected abstract void onSplashBefore(Context context, Bundle bundle);
	
	/**
	 * 闪屏结束
	 */
	protected abstract void onSplashFinish();
	
}
