package com.cs.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cs.master.callback.CSMasterQuitCallBack;

/**
 * 默认界面
 */
public class UIUtil {

	/**
	 * 默认退出确认框:确定->quit(),取消->cancel()
	 */
	public static void showDefaultQuit(Context context, final CSMasterQuitCallBack callBack) {
		// Not cancelable, so back and outside touches do nothing; the only ways out are the two
		// buttons, each calling one callback method.
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗?")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// callBack may be null; the dialog still closes.
						if (callBack != null) {
							callBack.quit();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callBack != null) {
							callBack.cancel();
						}
					}
				})
				.show();
	}
}
