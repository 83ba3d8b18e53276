package com.bridevan.sdk;

import android.content.Intent;

/**
 * 游戏Activity生命周期回调，渠道按需重写
 */
public class ActivityCallbackAdapter {

	/**
	 * Every method is empty, so a channel overrides only the events it needs; FDSDK forwards each
	 * one here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}
}
