package com.cs.master.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框
 */
public class DialogUtil {

	/**
	 * 可取消的加载框,关闭时回调dismissListener
	 */
	public static ProgressDialog showProgress(Context context, String msg,
			DialogInterface.OnDismissListener dismissListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The back key can cancel the dialog, a touch outside cannot. Both cancel and dismiss
		// reach dismissListener.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		return dialog;
	}

	public static void dismiss(ProgressDialog dialog) {
		// Ignores null or a dialog that is no longer showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
