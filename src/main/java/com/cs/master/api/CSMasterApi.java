package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;

/**
 * The platform side below handles the channel's lifecycle, login and pay; the master side handles
 * the SDK's own services.
 */
public interface CSMasterApi {

	/**
	 * 渠道平台接口:生命周期、登录、支付
	 */
	interface CSMasterPlatformAPI {

		/**
		 * Takes the config at Application level; the example calls it from
		 * GameApplication.onCreate.
		 */
		void initApplication(Context context, CSMasterConfig config);

		void onConfigurationChanged(Context context, Configuration newConfig);

		void initGameActivity(Activity activity);

		void onCreate(Context context);

		void onRestart(Context context);

		void onStart(Context context);

		void onResume(Context context);

		void onPause(Context context);

		void onStop(Context context);

		void onDestroy(Context context);

		void onSaveInstanceState(Context context, Bundle outState);

		void onNewIntent(Context context, Intent intent);

		void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

		/**
		 * The only lifecycle method here without a Context.
		 */
		void onWindowFocusChanged(boolean hasFocus);

		void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack);

		/**
		 * The result comes through callBack, not as a return value.
		 */
		void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> callBack);

		void onGetQQMemberUI(String response);

		/**
		 * Unlike login and pay, this answers directly with a return value.
		 */
		CSMasterMemberInfo onGetMemberInfo(Context context);

		void logout(Context context, CSMasterCallBack<String> callBack);

		void quit(Context context, CSMasterQuitCallBack quitCallBack);

		/**
		 * Order parameters are a Map of Objects, while onGotUserInfo takes only Strings.
		 */
		void onGotOrderInfo(Context context, String platformId, CSMasterCpPayInfo cpOrderInfo,
				Map<String, Object> paramsMap, CSMasterCallBack<CSMasterGotPayInfo> callBack);

		void onGotUserInfo(Context context, String platformId, Map<String, String> paramsMap,
				CSMasterCallBack<CSMasterGotUserInfo> callBack);

		String getPlatformId(Context context);
	}

	/**
	 * 对接口的处理:销毁、兑换码、更新、悬浮窗、角色数据
	 */
	interface MasterCSAPI {

		void destroySDK(Context context);

		void submitGiftCode(Context context, String code);

		void onCheckUpdate(Activity activity, CSMasterUpdateCallback callBack);

		void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callback);

		/**
		 * The action says which role event the user info belongs to.
		 */
		void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo);
	}
}
