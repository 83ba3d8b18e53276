package com.cs.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.LogUtil;

import java.io.InputStream;

/**
 * 悬浮菜单管理:持有悬浮菜单(CSPopupDialog)和悬浮球,点击悬浮球打开菜单
 */
public class CSFloatViewManager {
	private static final String FLOAT_ICON = "master_float.png";
	private static CSFloatViewManager manager;

	private CSPopupDialog popupDialog;
	private CSMasterGotUserInfo userInfo;
	private Activity floatActivity;
	private ImageView floatView;

	private CSFloatViewManager() {
	}

	public static synchronized CSFloatViewManager getInstance() {
		if (manager == null) {
			manager = new CSFloatViewManager();
		}
		return manager;
	}

	/**
	 * 为登录用户打开悬浮菜单,打开时隐藏悬浮球
	 */
	public void showPopupDialog(Activity activity, CSMasterGotUserInfo info) {
		if (activity == null || info == null) {
			return;
		}
		userInfo = info;
		// userInfo is refreshed even when a menu is already open, so later ball taps use the
		// newest user; no second dialog is opened.
		if (popupDialog != null && popupDialog.isShowing()) {
			return;
		}
		// The ball stays hidden while the menu is open and is shown again only through
		// showFloatView.
		hideFloatView();
		popupDialog = new CSPopupDialog(activity, info);
		popupDialog.initView();
		popupDialog.show();
	}

	/**
	 * 显示悬浮球(需先有登录用户)
	 */
	public void showFloatView(Activity activity) {
		// Without a logged-in user there is nothing to show, and finishing activities get no new
		// view.
		if (activity == null || userInfo == null || activity.isFinishing()) {
			return;
		}
		// The ball lives in one activity's decor view; on a different activity it is removed and
		// rebuilt there.
		if (floatView != null && floatActivity != activity) {
			removeFloatView();
		}
		if (floatView == null) {
			createFloatView(activity);
		}
		floatView.setVisibility(View.VISIBLE);
	}

	public void hideFloatView() {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭菜单,移除悬浮球,清除用户
	 */
	public void destroyFloatView(Context context) {
		// Clearing the user first keeps showFloatView from bringing the ball back until
		// showPopupDialog sets a new user.
		userInfo = null;
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
		popupDialog = null;
		removeFloatView();
	}

	/**
	 * 相册返回(请求码10001)交给菜单网页
	 */
	public void uploadFile(int requestCode, int resultCode, Intent data) {
		if (popupDialog != null) {
			popupDialog.uploadFile(requestCode, resultCode, data);
		}
	}

	private void createFloatView(final Activity activity) {
		// 45dp rounded to pixels: at density 3.0, 135 + 0.5 gives 135.
		int size = (int) (45 * activity.getResources().getDisplayMetrics().density + 0.5f);
		floatView = new ImageView(activity);
		Bitmap bitmap = loadIcon(activity);
		if (bitmap != null) {
			floatView.setImageBitmap(bitmap);
		} else {
			// A missing or undecodable asset falls back to the system menu icon.
			floatView.setImageResource(android.R.drawable.ic_menu_more);
		}
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads userInfo at tap time, not the user at creation.
				showPopupDialog(activity, userInfo);
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
		floatActivity = activity;
	}

	private void removeFloatView() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		// Fields are cleared even when the view had no parent, so the next showFloatView builds a
		// fresh one.
		floatView = null;
		floatActivity = null;
	}

	private static Bitmap loadIcon(Context context) {
		try {
			InputStream in = context.getAssets().open(FLOAT_ICON);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			LogUtil.e("libMaster", "float icon:" + e.toString());
			return null;
		}
	}
}
