/*
 * Gives channel SDK adapters shared default behaviour: subclasses supply config keys, channel
 * name, version and a quit-UI flag, and inherit initialisation, lifecycle logging, order and user
 * lookups, update checks and teardown. initApplication must run first, since it fills masterConfig
 * and configInfo, which later calls such as initGameActivity read, and it installs the crash
 * handler. login, doPayBySDK and quit only keep the callbacks they are given, so a subclass can
 * answer them later. Order, user and role submissions build a request object and pass it to an
 * HTTP task, stopping early when the device is offline.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterDeviceInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.entity.collect.CSMasterEnterDataChannel;
import com.cs.master.entity.collect.CSMasterEnterDataTask;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterActivationTask;
import com.cs.master.http.CSMasterGotPayOrderTask;
import com.cs.master.http.CSMasterGotUserTask;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.BroadCastUtils;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.CrashHandler;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;
import com.cs.master.utils.UIUtil;
import com.cs.master.utils.UpdateUtil;
import com.cs.master.widget.CSFloatViewManager;
import com.cs.master.widget.CSMasterUPdateDialog;
import com.cs.master.widget.WebViewUpload;

import java.io.File;
import java.util.Map;

public abstract class CSMasterBaseSDK implements CSMasterApi.CSMasterPlatformAPI, CSMasterApi.MasterCSAPI {

	public static Object[] objects = new Object[0];

	/**
	 * These callbacks are stored, never invoked, by this class; each call to login, doPayBySDK or
	 * quit replaces the previous one, so a subclass answering them sees only the latest caller.
	 */
	public CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
	public CSMasterCallBack<Bundle> payCallBack;
	public CSMasterQuitCallBack quitCallBack;

	public static CSMasterDeviceInfo deviceInfo = null;
	/**
	 * Assigned only in initGameActivity and null before it, which is why onDestroy and destroySDK
	 * check it before unregistering broadcasts.
	 */
	public Activity mActivity;

	/**
	 * Both are set in initApplication; configInfo comes from ConfigUtil.loadConfig with this
	 * subclass's getConfigKeys, and a non-zero error code there ends initialisation before
	 * activation and crash handling.
	 */
	public CSMasterSDKConfigInfo configInfo;
	public CSMasterConfig masterConfig;
	// 最近一次调用timeOut的时间
	public long startTime = 0;

	/**
	 * 需要sdk.properties配置的参数
	 */
	public abstract String[] getConfigKeys();
	
	/**
	 * 当前渠道名称
	 */
	public abstract String getChannelName();
	
	/**
	 * 当前使用的渠道sdk的 版本号
	 * @return
	 */
	public abstract String getPlatformVersion();
	
	/**
	 * 平台是否有sdk的退出ui
	 * @return
	 */
	public abstract boolean hadPlatformQuitUI();

	@Override
	public void initApplication(Context context, CSMasterConfig config) {
		LogUtil.i("==========initApplication==========");
		// 初始化API的参数
		AppPreference.initSharePreference(context);

		// Loads the AsyncTask class before any request is made; a failure here is only printed and
		// initialisation continues.
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//初始化相关数据
		masterConfig = config;
		// 读取配置文件
		configInfo = ConfigUtil.loadConfig(context, getConfigKeys());
		
		// 如果加载配置文件错误,直接返回
		if (configInfo.getErrorCode() != 0) {
			LogUtil.i("缺少sdk.properties文件");
			return;
		}

		// The activation request is sent only while the stored flag asks for it, and the flag is
		// cleared only in onSuccess, so a failed request or an offline start leads to another
		// attempt on the next initApplication.
		if (AppPreference.getInstance(context).isNeedActivation()) {

			CSMasterActivationInfo activationInfo = new CSMasterActivationInfo(context,
					getChannelName());		
			LogUtil.d("激活游戏");
			// Without a network the method returns here, after initialising CrashHandler as below.
			if (!NetworkUtil.isNetworkConnected(context)) {
				Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
				CrashHandler.getInstance().init(context, configInfo, this);
				return;
			}
			// The request runs asynchronously; the crash handler below is installed without
			// waiting for its result.
			CSMasterActivationTask.newInstance().doRequest(activationInfo,
					new CSMasterCallBack<CSMasterActivationInfo>() {

						@Override
						public void onSuccess(CSMasterActivationInfo entity) {
							Log.e("tag", "激活游戏成功");
							AppPreference.getInstance(context).setNeedActivation(false);
						}

						@Override
						public void onFailed(CSMasterErrorInfo errorInfo) {
							Log.e("tag", "激活游戏失败");
						}
					});
		} else {
			LogUtil.e("无需激活");
		}

		// 接管崩溃日志
		CrashHandler.getInstance().init(context, configInfo, this);

	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		LogUtil.i("==========onConfigurationChanged==========");
	}

	@Override
	public void initGameActivity(Activity activity) {
		LogUtil.i("==========initGameActivity==========");
		mActivity = activity;
		// masterConfig is assigned in initApplication, so that method must have been called before
		// this one; the toast appears when isDebug returns false.
		if (!masterConfig.isDebug()) {
			Toast.makeText(activity, "正在使用测试环境", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Context context) {
		LogUtil.i("==========onCreate==========");
	}

	@Override
	public void onRestart(Context context) {
		LogUtil.i("==========onRestart==========");
	}

	@Override
	public void onStart(Context context) {
		LogUtil.i("==========onStart==========");
	}

	@Override
	public void onResume(Context context) {
		LogUtil.i("==========onResume==========");
	}

	@Override
	public void onPause(Context context) {
		LogUtil.i("==========onPause==========");
	}

	@Override
	public void onStop(Context context) {
		LogUtil.i("==========onStop==========");
	}

	@Override
	public void onDestroy(Context context) {
		LogUtil.i("==========onDestroy==========");
		// After clearing, getPlatformId returns an empty string until a new id is stored;
		// destroySDK performs the same teardown steps.
		AppPreference.getInstance(context).setPlatformId("");
		AppPreference.getInstance(context).setUserName("");
		CSFloatViewManager.getInstance().destroyFloatView(context);
		if (mActivity != null) {
			BroadCastUtils.destoryBroadcast(mActivity);
		}
	}

	@Override
	public void onSaveInstanceState(Context context, Bundle outState) {
		LogUtil.i("==========onSaveInstanceState==========");
	}

	@Override
	public void onNewIntent(Context context, Intent intent) {
		LogUtil.i("==========onNewIntent==========");
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		LogUtil.i("==========onActivityResult==========");
		// 照片的onactivityresult
		if (requestCode == WebViewUpload.REQUEST_CODE_PHOTO) {
			CSFloatViewManager.getInstance().uploadFile(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.i("==========onWindowFocusChanged==========");
	}

	@Override
	public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		LogUtil.i("==========login==========");
		// Nothing is reported to the callback here; the overriding channel login must call it once
		// its own flow ends.
		loginCallBack = callBack;
	}

	@Override
	public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo,
			CSMasterCallBack<Bundle> callBack) {
		LogUtil.i("==========doPayBySDK==========");
		payCallBack = callBack;
	}
	
	@Override
	public void onGetQQMemberUI(String response) {
		LogUtil.i("==========onGetQQMemberUI==========");
	}
	
	@Override
	public CSMasterMemberInfo onGetMemberInfo(Context context) {
		LogUtil.i("==========onMemberRight==========");
		// The default returns null, so callers must handle a missing member info unless the
		// channel overrides this.
		return null;
	}

	@Override
	public void logout(Context context, CSMasterCallBack<String> callBack) {
		LogUtil.i("==========logout==========");
		// 渠道sdk有注销方法单独处理,这里处理注销之后的逻辑
		callBack.onSuccess("注销成功");
	}

	@Override
	public void quit(Context context, CSMasterQuitCallBack quitCallBack) {
		LogUtil.i("==========quit==========");
		LogUtil.i("==========this platform have exit ui:" + hadPlatformQuitUI()
				+ "================");
		this.quitCallBack = quitCallBack;
		// The default quit dialog is shown whatever hadPlatformQuitUI returns; that value is only
		// logged, so channels with their own exit UI override this method.
		UIUtil.showDefaultQuit(context, quitCallBack);
	}

	@Override
	public void onGotOrderInfo(Context context, final String platformId,
			CSMasterCpPayInfo cpOrderInfo, Map<String, Object> paramsMap,
			CSMasterCallBack<CSMasterGotPayInfo> callBack) {
		LogUtil.i("==========onGotOrderInfo==========");
		// Without a network the callback fails at once.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			if (callBack != null) {
				// Offline failures carry the code -100000; here a null callBack is tolerated and
				// the method simply returns.
				callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			}
			return;
		}
		CSMasterPayChannel masterPayChannel = new CSMasterPayChannel(context, platformId,
				cpOrderInfo, paramsMap);
		CSMasterGotPayOrderTask.newInstance(context).doRequest(masterPayChannel, callBack);
	}

	@Override
	public void onGotUserInfo(Context context, final String platformId,
			Map<String, String> paramsMap, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		LogUtil.i("==========onGotUserInfo==========");
		// As with orders, the callback fails when the network is down.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			// Unlike onGotOrderInfo, callBack is used without a null check, so callers must always
			// pass one.
			callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			return;
		}
		CSMasterLoginChannel loginChannel = new CSMasterLoginChannel(context, platformId, paramsMap);
		// The login channel object bundles the platform id and the channel's parameters; the task
		// reports the resolved user through callBack.
		CSMasterGotUserTask.newInstance(context).doRequest(loginChannel, callBack);
	}

	@Override
	public String getPlatformId(Context context) {
		LogUtil.i("==========getPlatformId==========");
		// Reads the id kept in preferences, which onDestroy and destroySDK reset to an empty
		// string.
		return AppPreference.getInstance(context).getPlatformId();
	}

	// ---------------------------------------------------------------------------------------------------------
	// 对接口的处理

	@Override
	public void destroySDK(Context context) {
		LogUtil.i("==========destroySDK==========");
		AppPreference.getInstance(context).setPlatformId("");
		AppPreference.getInstance(context).setUserName("");
		CSFloatViewManager.getInstance().destroyFloatView(context);
		if (mActivity != null) {
			// mActivity is still null when initGameActivity never ran, in which case no broadcast
			// is unregistered.
			BroadCastUtils.destoryBroadcast(mActivity);
		}
	}

	/**
	 * 默认空实现,需要处理兑换码的渠道覆盖
	 */
	@Override
	public void submitGiftCode(Context context, String code) {
		LogUtil.i("==========submitGiftCode==========");
	}

	@Override
	public void onCheckUpdate(final Activity activity, final CSMasterUpdateCallback callBack) {
		LogUtil.i("==========onCheckUpdate==========");
		String appId = ConfigUtil.getAppgameAppId(activity);
		// The check uses the app id from configuration; a non-null response is treated as the
		// download address handed to the update dialog.
		UpdateUtil.checkUpdate(activity, appId, new CSMasterHttpCallBack() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					CSMasterUPdateDialog dialog = new CSMasterUPdateDialog(activity);
					dialog.setFileUrl(response);
					dialog.show();
					callBack.checkFinish(true);
				} else {
					// With no update, the file path saved under the key "updataFile" is looked up
					// and any file there is deleted before reporting false.
					String filePath = AppPreference.getInstance(activity).getString(
							"updataFile", "");
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					callBack.checkFinish(false);
				}
			}

			@Override
			public void onCancel() {
				// A cancelled check is reported the same way as no update, so callers cannot tell
				// the two apart.
				callBack.checkFinish(false);
			}
		});
	}

	@Override
	public void setFloatViewSwitchAccountListener(Context context,
			CSMasterCallBack<CSMasterGotUserInfo> callback) {
		LogUtil.i("==========setFloatViewSwitchAccountListener==========");
	}

	@Override
	public void submitUserInfo(Context context, CSMasterGameAction action,
			CSMasterPlatformSubUserInfo userInfo) {
		LogUtil.i("==========submitUserInfo==========:" + action);
		// While offline the role data is dropped after the toast; nothing is queued or retried.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		CSMasterEnterDataChannel enterDataChannel = new CSMasterEnterDataChannel(context, userInfo);
		// No callback is passed, so the caller never learns whether the submission succeeded.
		CSMasterEnterDataTask.newInstance().doRequest(enterDataChannel);
	}

	/**
	 * 判断距给定时间是否已超过1秒,并记录当前时间
	 * @return
	 */
	public boolean timeOut(long lastTime) {
		// startTime is updated on every call, so passing startTime back in as lastTime throttles
		// repeated actions. For example, with lastTime 5000 a call at 6500 gives a span of 1500
		// and returns true, while a call at 5800 returns false; a span of exactly 1000 also
		// returns false.
		long current = System.currentTimeMillis();
		this.startTime = current;
		long timeSpan = current - lastTime;
		return (timeSpan > 1000);
	}

}
