package com.lib.csmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.master.entity.user.CSMasterGotUserInfo;

/**
 * Account dialog opened from the float icon, built in code like FloatSwitchUserDialog: it shows
 * the logged-in user's name and a close button.
 */
public class TestDialog extends AlertDialog {

	/**
	 * Private; callers go through createDialog so setOnDismissListener2 can be chained.
	 */
	private TestDialog(Activity context, CSMasterGotUserInfo userInfo) {
		super(context);
		int black = context.getResources().getColor(android.R.color.black);
		int white = context.getResources().getColor(android.R.color.white);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(white);
		// White background and black text are set in code, so the look does not depend on the app
		// theme.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 当前账号
		TextView name = new TextView(context);
		// Fixed 45dp row height, converted with dip2px.
		name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 45)));
		// A null user shows an empty name instead of failing.
		name.setText("当前账号：" + (userInfo == null ? "" : userInfo.getUserName()));
		name.setTextColor(black);
		name.setGravity(Gravity.CENTER);
		Button close = new Button(context);
		close.setText("关闭");
		close.setTextColor(black);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() fires the listener from setOnDismissListener2, such as the one that
				// brings back the float icon.
				dismiss();
			}
		});
		linearLayout.addView(name);
		linearLayout.addView(close);
		setView(linearLayout);
	}

	public static TestDialog createDialog(Activity context, CSMasterGotUserInfo userInfo) {
		return new TestDialog(context, userInfo);
	}

	/**
	 * Same as setOnDismissListener but returns this, so it can be chained after createDialog.
	 */
	public TestDialog setOnDismissListener2(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
		return this;
	}
}
