/*
 * Verifies a login on the server by posting the login channel's parameters to getUrlLoginVerify,
 * with the same connectivity check and cancel-on-dismiss progress dialog as the pay flow.
 * Successful responses are handed to JsonParseUtil.parseLoginResponse, which reports to the
 * callback. JSON errors, request failure and cancellation all report -100000. When the URL is
 * URL_LOGIN_VERIFY, CSMasterAsyTask also saves the response cookies.
 */
package com.cs.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.JsonParseUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;

public class CSMasterGotUserTask {

	private static final String TAG = "task";
	private Context context;
	private CSMasterAsyTask task;
	private ProgressDialog progressDialog;

	private CSMasterGotUserTask(Context context) {
		this.context = context;
	}

	public static CSMasterGotUserTask newInstance(Context context) {
		return new CSMasterGotUserTask(context);
	}

	public boolean doCancel() {
		if (task != null) {
			return task.cancel(true);
		}
		return false;
	}

	/**
	 * callBack must be non-null, since every path calls it without a null check. Calling again
	 * replaces the task field, so doCancel then reaches only the newest request.
	 */
	public void doRequest(CSMasterLoginChannel channel, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		Map<String, Object> params = channel.build();
		task = CSMasterAsyTask.newInstance();
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
		}else{
			progressDialog = DialogUtil.showProgress(context, "正在获取用户信息..",
					new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							doCancel();
						}
					});
			task.doPost(CSMasterHttp.getUrlLoginVerify(), params, new CSMasterHttpCallBack() {

				@Override
				public void onResponse(String result) {
					DialogUtil.dismiss(progressDialog);
					try {
						JsonParseUtil.parseLoginResponse(result, callBack);
					} catch (JSONException e) {
						LogUtil.i(e.toString());
						callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
					}
				}

				@Override
				public void onCancel() {
					DialogUtil.dismiss(progressDialog);
					// 请求失败或被取消
					callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
				}
			});
		}

	}

}
