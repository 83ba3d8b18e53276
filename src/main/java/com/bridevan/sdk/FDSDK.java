package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.FDVerify;
import com.bridevan.sdk.verify.UToken;

import java.io.InputStream;
import java.util.Properties;

/**
 * FD SDK 入口：保存配置，创建插件，转发生命周期和回调
 */
public class FDSDK {

	/**
	 * Read from assets into sdkParams by init; a missing file leaves empty params.
	 */
	private static final String SDK_PARAMS_FILE = "fd_sdk_params.properties";

	/**
	 * Created on first getInstance, without locking.
	 */
	private static FDSDK instance;

	private Activity context;
	private IFDSDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	/**
	 * Empty until init, so getSDKParams never returns null.
	 */
	private SDKParams sdkParams = new SDKParams(new Properties());
	private UToken uToken;

	private int appID;
	private String appKey;
	private int currChannel;
	private int logicChannel;
	// 没有配置项，固定为0
	private int subId;
	private int versionCode;
	private String authURL;

	private FDSDK() {
	}

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	public void setSDKListener(IFDSDKListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity) {
		// Kept as the context for plugins and orderAndPay, which drops orders while it is null.
		this.context = activity;
		// 先读配置，插件创建时就要用
		appID = parseInt(SDKTools.getMetaData(activity, Constants.FD_APPID));
		appKey = SDKTools.getMetaData(activity, Constants.FD_APPKEY);
		// Missing or non-numeric meta-data becomes 0 through parseInt.
		currChannel = parseInt(SDKTools.getMetaData(activity, Constants.FD_Channel));
		logicChannel = parseInt(SDKTools.getMetaData(activity, Constants.FD_Logic_Channel));
		versionCode = parseInt(SDKTools.getMetaData(activity, Constants.FD_SDK_VERSION_CODE));
		// Null when the meta-data is missing; auth then fails without sending a request.
		authURL = SDKTools.getMetaData(activity, Constants.FD_AUTH_URL);
		sdkParams = loadSDKParams(activity);
		// 上报设备信息（子线程）
		DeviceUtil.submitInfo(activity);
		// 创建用户插件和支付插件
		FDUser.getInstance().init(activity);
		// The pay plugin comes after the user plugin, whose channel SDK setup the pay plugin's
		// class says it relies on.
		FDPay.getInstance().init(activity);
	}

	/**
	 * A failure to open or read is logged and gives params holding whatever was loaded, possibly
	 * nothing.
	 */
	private SDKParams loadSDKParams(Activity activity) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = activity.getAssets().open(SDK_PARAMS_FILE);
			props.load(in);
		} catch (Exception e) {
			Log.e("FDSDK", "load " + SDK_PARAMS_FILE + " failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return new SDKParams(props);
	}

	/**
	 * Null, blank or non-numeric input gives 0; " 12 " gives 12 because of trim.
	 */
	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getAppID() {
		return appID;
	}

	public String getAppKey() {
		return appKey;
	}

	public int getCurrChannel() {
		return currChannel;
	}

	public int getLogicChannel() {
		return logicChannel;
	}

	public int getSubId() {
		return subId;
	}

	public int getVersionCode() {
		return versionCode;
	}

	// 登录验证成功前为null
	public UToken getUToken() {
		return uToken;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/**
	 * On the main thread the runnable runs before this returns; otherwise it is posted and runs
	 * later.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onInitResult(InitResult result) {
		if (listener != null) {
			listener.onInitResult(result);
		}
	}

	/**
	 * 渠道登录成功：通知游戏，再到FD服务器验证登录串
	 */
	public void onLoginResult(final String result) {
		if (listener != null) {
			listener.onLoginResult(result);
		}
		// Copied into finals so the thread uses the values current at login, even if init runs
		// again.
		final int appID = this.appID;
		final int channelID = this.currChannel;
		final String appKey = this.appKey;
		final String url = this.authURL;
		// A new thread for each login, because verification does network work.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// auth never returns null, so isSuc below is always callable.
				final UToken token = FDVerify.auth(url, appID, channelID, appKey, result);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// A failed verification also clears any earlier token; this runs on the
						// main thread.
						uToken = token.isSuc() ? token : null;
						if (listener != null) {
							// The listener gets the token even when verification failed.
							listener.onAuthResult(token);
						}
					}
				});
			}
		}).start();
	}

	public void onPayResult(PayResult result) {
		if (listener != null) {
			listener.onPayResult(result);
		}
	}

	public void onLogout() {
		// Cleared first, so the listener already sees getUToken return null.
		uToken = null;
		if (listener != null) {
			listener.onLogout();
		}
	}

	/**
	 * The lifecycle forwards below do nothing until setActivityCallback is called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreate() {
		if (activityCallback != null) {
			activityCallback.onCreate();
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}
}
