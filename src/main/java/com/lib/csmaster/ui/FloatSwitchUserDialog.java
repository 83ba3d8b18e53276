/*
 * Builds a modal login form in code, with no layout resource: a title, a divider, account and
 * password fields, and a row of two buttons. It reports exactly one outcome to the caller's
 * callback. The confirm button passes both trimmed fields to LoginUtil.login2AppGame and forwards
 * its result. The second button reports a fixed failure without attempting any login. Either way
 * the dialog dismisses itself before calling back, and instances come only from createSwitchDialog
 * because the constructor is private.
 */
package com.lib.csmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.utils.DisplayUtil;
import com.lib.csmaster.utils.LoginUtil;

public class FloatSwitchUserDialog extends AlertDialog{
	private LinearLayout.LayoutParams llParams;
	private ViewGroup.LayoutParams vgParams;
	private int black, gray, white;
	private Context context;
	private EditText account, pwd;
	private Button success, fail;
	private FloatSwitchUserDialog(final Context context, final CSMasterCallBack<CSMasterGotUserInfo> masterCallBack) {
		super(context);
		this.context = context;
		// vgParams gives a full-width, 45dp-high box and is the same object for the title and both
		// fields, so changing it later resizes all three at once.
		vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 45));
		llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		black = context.getResources().getColor(android.R.color.black);
		gray = context.getResources().getColor(android.R.color.darker_gray);
		white = context.getResources().getColor(android.R.color.white);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(white);
		linearLayout.setLayoutParams(llParams);
		TextView title = createTitle();
		View line = new View(context);
		line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1)));
		line.setBackgroundColor(gray);
		account = createEditText("请输入您的账号");
		pwd = createEditText("请输入您的密码");
		success = createButton("登录确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountStr = account.getText().toString().trim();
				String pwdStr = pwd.getText().toString().trim();
				// An empty or all-space entry only shows a toast; the dialog stays open and the
				// callback is not called, so the user can correct the input and tap again.
				if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(pwdStr)) {
					Toast.makeText(context, "account or password can't empty", Toast.LENGTH_SHORT).show();
				} else {
					LoginUtil loginUtil = new LoginUtil(context);
					loginUtil.login2AppGame(accountStr, pwdStr, new CSMasterCallBack<CSMasterGotUserInfo>() {
						@Override
						public void onFailed(CSMasterErrorInfo errorInfo) {
							// The dialog closes before the result is forwarded, so the caller's
							// handler runs with the form already dismissed.
							dismiss();
							masterCallBack.onFailed(errorInfo);
						}

						@Override
						public void onSuccess(CSMasterGotUserInfo info) {
							dismiss();
							masterCallBack.onSuccess(info);
						}
					});
				}
			}
		});
		fail = createButton("模拟失败", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("tag","模拟失败");
				dismiss();
				// Reports a fixed error code and message without contacting LoginUtil, giving the
				// caller a failure path it can trigger on demand.
				masterCallBack.onFailed(new CSMasterErrorInfo(-100103,"登录失败"));
			}
		});
		LinearLayout buttonHorizontal = new LinearLayout(context);
		buttonHorizontal.setOrientation(LinearLayout.HORIZONTAL);
		buttonHorizontal.setLayoutParams(llParams);
		buttonHorizontal.addView(success);
		buttonHorizontal.addView(fail);
		linearLayout.addView(title);
		linearLayout.addView(line);
		linearLayout.addView(account);
		linearLayout.addView(pwd);
		linearLayout.addView(buttonHorizontal);
		setView(linearLayout);
		// With cancel disabled, back presses and outside touches cannot close the dialog, so it
		// closes only through the two buttons or an explicit dismiss call.
		setCancelable(false);
	}
	
	public static FloatSwitchUserDialog createSwitchDialog(Context context,final CSMasterCallBack<CSMasterGotUserInfo> masterCallBack){
		return new FloatSwitchUserDialog(context,masterCallBack);
	}
	
	private EditText createEditText(String hint){
		EditText editText = new EditText(context);
		editText.setLayoutParams(vgParams);
		editText.setHintTextColor(gray);
		editText.setTextColor(black);
		editText.setHint(hint);
		editText.setTextSize(14);
		return editText;
	}
	
	private Button createButton(String title, View.OnClickListener click){
		Button button = new Button(context);
		// Weight 1 on both buttons splits the row's width evenly between them.
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		button.setTextColor(black);
		button.setGravity(Gravity.CENTER);
		button.setText(title);
		button.setOnClickListener(click);
		return button;
	}
	
	private TextView createTitle(){
		TextView title = new TextView(context);
		title.setLayoutParams(vgParams);
		title.setText("模拟渠道悬浮窗切换账号");
		title.setTextColor(black);
		title.setGravity(Gravity.CENTER);
		return title;
	}
	
	/**
	 * Same as setOnDismissListener but returns this, so a call such as createSwitchDialog(ctx,
	 * cb).setOnDismissListener2(l).show() chains.
	 */
	public FloatSwitchUserDialog setOnDismissListener2(DialogInterface.OnDismissListener listener){
		super.setOnDismissListener(listener);
		return this;
	}
}
