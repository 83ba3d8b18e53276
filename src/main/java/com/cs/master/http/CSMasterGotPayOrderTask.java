/*
 * Creates a payment order on the server and reports the result to a CSMasterCallBack. doRequest
 * builds POST parameters from the pay channel, and pay checks connectivity, shows a progress
 * dialog whose dismissal cancels the request, then posts to getUrlPay through a fresh
 * CSMasterAsyTask. A JSON response with status "0" becomes a CSMasterGotPayInfo holding order_id,
 * amount and an optional ext; any other status fails with -100204 and the server's msg. Malformed
 * JSON, request failure and cancellation fail with -100000. The task and progressDialog fields are
 * shared between pay and doCancel.
 */
package com.cs.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterGotPayOrderTask {

	private static final String TAG = "task";
	private Context context;
	private CSMasterAsyTask task;
	private String orderId;
	private ProgressDialog progressDialog;

	private String platform;
	private String msg;

	private CSMasterGotPayOrderTask(Context context) {
		this.context = context;
	}
	
	private CSMasterGotPayOrderTask(Context context, String platform, String msg) {
		this.context = context;
		this.platform = platform;
		this.msg = msg;
	}

	/**
	 * Current device time in whole seconds since the epoch, truncated.
	 */
	private long getSystemTheTime(){
		return System.currentTimeMillis()/1000;
	}
	
	/**
	 * 检测Reflash Token是否有效，最后一次登录时间+有效期大于当前时间，则认为在有效时间内
	 * @return
	 */
	private boolean isReflashTokenValid(){
		AppPreference pref = AppPreference.getInstance(this.context);
		
		LogUtil.d("Rowan", TAG, "检测reflash token是否有效:登陆时设备时间:"+pref.getLoginSystemTime());
		LogUtil.d("Rowan", TAG, "检测reflash token是否有效:reflash token 有效时间:"+pref.getReflashTokenExpiresIn());
		LogUtil.d("Rowan", TAG, "检测reflash token是否有效:reflash token 过期时间:"+(pref.getLoginSystemTime()+pref.getReflashTokenExpiresIn()) );
		LogUtil.d("Rowan", TAG, "检测reflash token是否有效:设备当前时间:"+getSystemTheTime());
		LogUtil.e("Rowan", TAG, "检测reflash token是否有效:reflash token 有效:"+((pref.getLoginSystemTime()+pref.getReflashTokenExpiresIn())>getSystemTheTime()) );
		
		return ( (pref.getLoginSystemTime()+pref.getReflashTokenExpiresIn())>getSystemTheTime() );
	}
	
	/**
	 * 检测token是否有效，最后一次登录时间+有效期大于当前时间，则认为在有效时间内
	 * @return
	 */
	private boolean isTokenValid(){
		AppPreference pref = AppPreference.getInstance(this.context);
		
		LogUtil.d("Rowan", TAG, "检测token是否有效:登陆时设备时间:"+pref.getLoginSystemTime());
		LogUtil.d("Rowan", TAG, "检测token是否有效:token 有效时间:"+pref.getTokenExpiresIn());
		LogUtil.d("Rowan", TAG, "检测token是否有效:token 过期时间:"+(pref.getLoginSystemTime()+pref.getTokenExpiresIn()) );
		LogUtil.d("Rowan", TAG, "检测token是否有效:设备当前时间:"+getSystemTheTime());
		LogUtil.e("Rowan", TAG, "检测token是否有效:" + ( (pref.getLoginSystemTime()+pref.getTokenExpiresIn())>getSystemTheTime() ) );
		
		return ( (pref.getLoginSystemTime()+pref.getTokenExpiresIn())>getSystemTheTime() );
	}
	public static CSMasterGotPayOrderTask newInstance(Context context) {
		return new CSMasterGotPayOrderTask(context);
	}

	public static CSMasterGotPayOrderTask newInstance(Context context, String platform, String msg) {
		return new CSMasterGotPayOrderTask(context, platform, msg);
	}
	
	private void pay(Map<String, Object> params, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
		// Assigned before the connectivity check, so doCancel always has a task object to target
		// once pay has run.
		task = CSMasterAsyTask.newInstance();
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			if (callBack != null) {
				callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			}
		}else{
			// Dismissal for any reason, including DialogUtil.dismiss when a response arrives,
			// calls doCancel; on a finished task the cancel just returns false.
			progressDialog = DialogUtil.showProgress(context, "正在生成订单..", new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					doCancel();
				}
			});

			Log.e("tag", "支付参数：" + params.toString());
			task.doPost(CSMasterHttp.getUrlPay(), params, new CSMasterHttpCallBack() {
				
				@Override
				public void onResponse(String result) {
					DialogUtil.dismiss(progressDialog);
					if (callBack != null) {
						try {
							CSMasterGotPayInfo payInfo = new CSMasterGotPayInfo();
							JSONObject json = new JSONObject(result);
							Log.e("tag", "json:" + json);
							// A missing status, order_id or amount key throws JSONException and
							// ends in the generic failure branch.
							if(json.getString("status").equals("0")){
								orderId = json.getString("order_id");
								payInfo.setOrderId(json.getString("order_id"));
								payInfo.setAmount(json.getString("amount"));

								if(json.has("ext")){
									payInfo.setExt(json.getString("ext"));
								}

								callBack.onSuccess(payInfo);
							}else{
								toast("生成订单失败:" + json.getString("msg"));
								callBack.onFailed(new CSMasterErrorInfo(-100204, json.getString("msg")));
							}
						} catch (JSONException e) {
							toast("生成订单失败");
							callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
						}
					}
				}

				@Override
				public void onCancel() {
					DialogUtil.dismiss(progressDialog);
					// 请求失败或被取消
					if (callBack != null) {
						// CSMasterAsyTask calls onCancel both when all attempts fail and when the
						// task is cancelled, so both cases yield -100000.
						callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
					}
				}
			});
		}
	}

	private void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns false when no request has started or when AsyncTask refuses to cancel, for example
	 * because the task has already finished.
	 */
	public boolean doCancel() {
		if (task != null) {
			return task.cancel(true);
		}
		return false;
	}

	//生成订单号
	public void doRequest(CSMasterPayChannel channel, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
		// The channel must be non-null; its build() result becomes the POST form fields.
		Map<String, Object> params = channel.build();
		LogUtil.i("准备生成订单号");
		pay(params, callBack);
	}

}
