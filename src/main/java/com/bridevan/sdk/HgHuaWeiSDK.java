/*
 * Connects a game framework (FDSDK) to HMS Agent for init, login, payment, player info and exit,
 * through one lazily created instance. initSDK(Activity) has to run first. It stores the activity,
 * reads keys from FDSDK's params and the meta-data, connects HMS and registers the resume/pause
 * hooks. sdkState sets the order of calls: 1 while initializing, 2 once initialized, 4 after a
 * login succeeds, 5 after logout. login needs at least 2 and pay needs exactly 4; otherwise each
 * one falls back to the earlier step. Outcomes go back through FDSDK.onResult codes and the typed
 * result callbacks.
 */
package com.bridevan.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HgHuaWeiSDK {
	/**
	 * Shared instance, created on the first getInstance call and returned on every later call.
	 */
	private static HgHuaWeiSDK instance;
	// SDK的当前状态,For mark
	private int sdkState = 0;
	// 正在登录，防止快速点击闪退
	private boolean isLogining = false;
	// 是否打开调试
	private boolean debug = false;
	/**
	 * Filled by parseSDKParams; appId goes into the login result string and into the pay request's
	 * applicationID.
	 */
	private String appId;
	private String cpId;
	private String payId;
	// 渠道请求支付私钥
	private String payPrivateKey;
	// 渠道解返回回调验证sign公钥，可以放在客户端，也可以放在服务器端完成验证
	private String payPublicKey;
	// 商户名称，支付时使用
	private String companyName;
	/**
	 * Set only by initSDK(Activity) and null until then; used for the HMS connect, the float
	 * window, the meta-data lookup and the exit dialog.
	 */
	private Activity mActivity;
	private Logger mLogger;
	/**
	 * App id taken from FDSDK; the login callback compares it with 294 to decide whether to report
	 * failure.
	 */
	private int hgAppId = 0;

	/**
	 * The logger is built here so that every method, parseSDKParams included, can log from the
	 * start.
	 */
	private HgHuaWeiSDK() {
		initLog();
	}

	public static HgHuaWeiSDK getInstance() {
		if (instance == null) {
			instance = new HgHuaWeiSDK();
		}
		return instance;
	}

	public void initSDK(Activity activity) {
		// The activity must be stored before parseSDKParams reads CompanyName through it and
		// before initSDK() connects with it.
		mActivity = activity;
		parseSDKParams();
		initSDK();
	}

	/**
	 * 初始化log
	 * @Description: 在debug设置为true时，初始化log记录器为ALL级别
	 * 在debug设置为false时，初始化log记录器为OFF级别
	 */
	public void initLog() {
		// The level follows debug at the moment of the call, so while debug is false, its starting
		// value, mLogger output is off.
		mLogger = Logger.getLogger("infohg");
		if (debug) {
			mLogger.setLevel(Level.ALL);
		} else {
			mLogger.setLevel(Level.OFF);
		}
	}

	/**
	 * 从SDK参数和meta-data中读取渠道配置
	 */
	private void parseSDKParams() {
		mLogger.info("parseSDKParams(SDKParams params)");
		// 获取appid
		SDKParams mSdkParams = FDSDK.getInstance().getSDKParams();
		appId = mSdkParams.getString("AppId");
		cpId = mSdkParams.getString("CpId");
		payId = mSdkParams.getString("PayId");
		payPrivateKey = mSdkParams.getString("PayPrivateKey");
		payPublicKey = mSdkParams.getString("PayPublicKey");
		companyName = SDKTools.getMetaData(mActivity, "CompanyName");
		hgAppId = FDSDK.getInstance().getAppID();
	}

	public void initSDK() {
		mLogger.info("initSDK()");
		//如果正在初始化，等初始化完成再执行后续操作	
		if (sdkState == 1) {
			mLogger.info("initSDK()>>>sdk 正在初始化");
		} else {
			mLogger.info("initSDK()>>>>初始化sdk");
			// State 1 is set before connecting, so a call made during this block takes the skip
			// branch above.
			sdkState = 1;
			HMSAgent.connect(mActivity, new ConnectHandler() {
				@Override
				public void onConnect(int rst) {
					mLogger.info("HMS connect end:" + rst);
				}
			});
			initActivityCallback();
			// Sdk 初始化
			FDSDK.getInstance().onResult(1, "sdk init success");

			// Success is reported at once; the HMS connect result is only logged and is not waited
			// for.
			InitResult result = new InitResult(false);
			FDSDK.getInstance().onInitResult(result);

			// 需要在这里记录， 否则init执行慢时候就会出现多次初始化
			sdkState = 2;
			// 华为检测更新
			HMSAgent.checkUpdate(mActivity, new CheckUpdateHandler() {
                @Override
                public void onResult(int code) {
                    //检查更新的回调结果
                    mLogger.info("CheckUpdateHandler>>>>onResult>>>>code=" + code);
                }
            });
		}
		mLogger.info("initSDK()>>>end");
	}

	/**
	 * 注册游戏activity生命周期监听，针对特定渠道的悬浮窗处理。
	 */
	private void initActivityCallback() {
		// On resume this clears isLogining and shows the HMS float window; on pause it hides the
		// window.
		ActivityCallbackAdapter mAdapter = new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				mLogger.info("initActivityCallback>>>>>onResume");
				// Clearing the flag here means a login whose callback never returned stops
				// blocking later login calls once the game resumes.
				isLogining = false;
				HMSAgent.Game.showFloatWindow(mActivity);
			}

			@Override
			public void onPause() {
				mLogger.info("initActivityCallback>>>>>onPause");
				HMSAgent.Game.hideFloatWindow(mActivity);
			}
		};
		FDSDK.getInstance().setActivityCallback(mAdapter);
	}

	/**
	 * Checks run in order: a login already in progress, then init state, then network. When the
	 * SDK is not initialized this only starts init and does not go on to log in.
	 */
	public void login() {
		mLogger.info("login(final Activity context)>>>state=" + sdkState);
		//正在登录切换帐号时，就不再调起登录接口
		if (isLogining) {
			mLogger.info("login>>>正在登录");
		} else if (sdkState < 2) {
			mLogger.info("login>>>sdk未初始化");
			//sdk未初始化
			initSDK();
		} else if (!SDKTools.isNetworkAvailable(mActivity)) {
			mLogger.info("login>>>网络不可用");
			//网络不可用
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
		} else {
			mLogger.info("login>>>>调起登录");
			// Set before the HMS call so repeated taps are ignored until the callback clears the
			// flag.
			isLogining = true;
			HMSAgent.Game.login(initLoginCallback(),1);
		}
		mLogger.info("login(final Activity context)>>>end");
	}

	private LoginHandler initLoginCallback() {
		return new LoginHandler() {

			@Override
			public void onResult(int retCode, GameUserData userData) {
				mLogger.info("initLoginCallback>>>retCode=" + retCode);
				isLogining = false;
				//是否登录成功
				if (retCode == 0 && userData != null && userData.getIsAuth() == 1) {
					//登录成功
					mLogger.info("initLoginCallback>>>>success");
					// Success needs retCode 0, non-null data and getIsAuth() == 1. With appId 10
					// the result reads appId=10&ts=…&playerId=…&gameAuthSign=…&playerLevel=….
					String result = "appId=" + appId + "&ts=" + userData.getTs() + "&playerId=" + userData.getPlayerId() + "&gameAuthSign=" + userData.getGameAuthSign() + "&playerLevel=" + userData.getPlayerLevel();
					FDSDK.getInstance().onResult(4, result);
			    	FDSDK.getInstance().onLoginResult(result);
			    	// State 4 is the only state in which pay goes ahead.
			    	sdkState = 4;
				} else {
					mLogger.info("initLoginCallback>>>>fail");
					//登录失败，应用294不回调失败
					if (hgAppId != 294){
						mLogger.info("initLoginCallback>>>>fail===========");
						FDSDK.getInstance().onResult(5, "sdk login fail,retCode=" + retCode);
					}
				}
			}
			
			@Override
			public void onChange() {
				//当前帐号断开，需要重新登录
				isLogining = false;
				// The flag is cleared just above so that this login call passes the isLogining
				// guard.
				login();
			}
		};
	}

	@SuppressLint("DefaultLocale") 
	public void pay(final Activity context, final com.bridevan.sdk.PayParams payParams) {
		mLogger.info("pay(final Activity context)");
		// Any state other than 4, including 5 after logout, calls login instead; the purchase is
		// not resumed afterwards.
		if (sdkState != 4) {
			mLogger.info("pay>>>>用户未登录");
			login();
		} else if (!SDKTools.isNetworkAvailable(context)) {
			//网络不可用
			mLogger.info("pay>>>>网络不可用");
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
		} else {
			mLogger.info("pay>>>>start");
			PayReq mPayReq = new PayReq();
			// 价格单位为分，转换为元并保留两位小数
			float totalAmount=payParams.getBuyNum()* payParams.getPrice();
			// Example: buyNum 3 and price 600 give 1800, and 1800/100 formats as "18.00".
			String amount = String.format("%.2f", totalAmount/100);
			
			mPayReq.productName = payParams.getProductName();
			mPayReq.productDesc = payParams.getProductDesc();
			mPayReq.merchantId =  cpId;
			mPayReq.applicationID = appId;
			mPayReq.merchantId =  payId;
			mPayReq.amount = amount;
			mPayReq.requestId = payParams.getOrderID();
			mPayReq.country = "CN";
			mPayReq.currency = "CNY";
			mPayReq.sdkChannel = 1;
			mPayReq.urlVer = "2";
			mPayReq.merchantName = companyName;
			mPayReq.serviceCatalog = "X6";
			mPayReq.extReserved = payParams.getOrderID();
			// The string to sign is built from the request fields, so every field must be set
			// before this line; changing a field afterwards would make the sign not match.
			mPayReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(mPayReq), payPrivateKey);
			
			HMSAgent.Pay.pay(mPayReq, initPayCallback(payParams));
		}
		mLogger.info("pay(final Activity context)>>>end");
	}

	private PayHandler initPayCallback(final com.bridevan.sdk.PayParams payParams) {
		// Captures payParams so that a verified success can return its extension, product id and
		// product name.
		PayHandler mPayHandler = new PayHandler() {

			@Override
			public void onResult(int retCode, PayResultInfo payInfo) {
				if (retCode == 0 && payInfo != null) {
					// 当支付为0时候，并不代表真正支付成功，需要根据publickey验证，是否是合法数据，以做出用户是否真正支付成功的判断
					boolean checkRst = PaySignUtil.checkSign(payInfo, payPublicKey);
					mLogger.info("game pay: onResult: pay success"+" and checksign="+checkRst);
					if (checkRst){
						mLogger.info("initPayCallback>>>>success");
						FDSDK.getInstance().onResult(10, "sdk pay success");
						// 回调支付结果
						PayResult result = new PayResult();
						result.setExtension(payParams.getExtension());
						result.setProductID(payParams.getProductId());
						result.setProductName(payParams.getProductName());
						FDSDK.getInstance().onPayResult(result);
					} else {
						// 验签失败，按支付失败回调
						mLogger.info("initPayCallback>>>>checksign fail");
						FDSDK.getInstance().onResult(11, "sdk pay fail");
					}
				} else {
					// 支付失败，在这处理
					mLogger.info("game pay: onResult: pay fail="+retCode);
					FDSDK.getInstance().onResult(11, "sdk pay fail");
				}
			}
		};
		return mPayHandler;
	}

	public void logout() {
		mLogger.info("logout");
		FDSDK.getInstance().onLogout();
		// State 5 sends the next pay call to login.
		sdkState = 5;
	}

	public void submitExtraData(UserExtraData extraData) {
		mLogger.info("submitExtraData");
		// Only data types 3 and 4 are saved to HMS as player info; every other type is ignored.
		switch (extraData.getDataType()) {
		case 3:
		case 4:
			GamePlayerInfo gpi = new GamePlayerInfo();
			gpi.area = extraData.getServerName();
			gpi.rank = extraData.getRoleLevel();
			gpi.role = extraData.getRoleName();
			String union = extraData.getUnionName();
			// A null or empty union name leaves sociaty unset.
			if (union != null && !"".equals(union)){
				gpi.sociaty = extraData.getUnionName();
			}
			HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {
	             @Override
	             public void onResult(int retCode) {
                     //code=0 is ok
	            	 mLogger.info("game savePlayerInfo: onResult="+retCode+">>>>>code=0 is ok");
	             }
	        });
			break;

		default:
			break;
		}
	}

	public void exit() {
		mLogger.info("exit(Activity context)");
		// Needs mActivity, so initSDK(Activity) must have run.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("是否退出游戏");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				mActivity.finish();
				// After finishing the activity, this ends the whole process.
				System.exit(0);
			}
		});

		// The cancel handler does nothing; AlertDialog buttons dismiss the dialog by default.
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		builder.show();
	}

}
