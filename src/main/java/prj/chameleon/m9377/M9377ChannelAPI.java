/*
 * Adapts the game's channel interface to CSMasterSDK: each override translates its arguments into
 * SDK calls and reports results to an IDispatcherCb as integer codes with optional JSON. State
 * flows between methods in three ways. uploadUserData stores the role JSON that buy later reads.
 * login stores the callback that the switch-account listener registered in init reuses.
 * isSwitchAccount makes the login call after such a switch skip the SDK login. Lifecycle callbacks
 * call the base class first and then forward to the SDK.
 */
package prj.chameleon.m9377;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.ijunhai.sdk.common.util.ApkInfo;
import com.ijunhai.sdk.common.util.Log;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class M9377ChannelAPI extends SingleSDKChannelAPI.SingleSDK{
	/**
	 * Set by each login call and read by the switch-account listener from init, which delivers the
	 * new user through it; a switch before any login has no callback to use.
	 */
	private IDispatcherCb loginCb;
	/**
	 * Holds the last role JSON from uploadUserData with an action other than 4. buy reads level,
	 * VIP level and server name from it, so a role upload must come before any purchase.
	 */
	private JSONObject roleParams;
	private boolean isSwitchAccount = false;

	@Override
	public void buy(final Activity activity, final String extraData, final String roleId, final String roleName, final String zoneId, final String productName, final String productId,
					final String s6, final int num, final int amountInCents, String developerUrl, final IDispatcherCb cb){
		CSMasterCpPayInfo pi  = new CSMasterCpPayInfo();
		CSMasterCpUserInfo.Builder builder = new CSMasterCpUserInfo.Builder();
		// optInt gives 0 for a missing level, so absent fields reach the SDK as "0" instead of
		// throwing.
		builder.setRoleName(roleName).setRoleId(roleId).setUserName(userInfo.uid).setGameLevel(String.valueOf(roleParams.optInt("roleLevel"))).setVipLevel(
				String.valueOf(roleParams.optInt("vipLevel"))).setBalance("0");
		pi.setCpUserInfo(builder.build());
		pi.setDeveloperUrl(developerUrl);
		// amountInCents is in cents and integer division drops the remainder, so 650 becomes "6".
		pi.setAmount("" + amountInCents / 100);
		pi.setRatio(Integer.parseInt(config.rate));//一个人民币代表多少游戏豆,默认是10
		// The display name prefixes the count, so num 60 with productName "gems" gives "60gems",
		// while the plain name and the count are also set separately below.
		pi.setProductName(num + productName);//商品名称（显示在充值界面的）
		pi.setProductId(productId);//商品id
		pi.setAppName(ApkInfo.getApkName(activity));//应用名
		pi.setZoneId(zoneId);//服务器id
		pi.setZoneName(roleParams.optString("serverName"));//服务器昵称
		pi.setTerminalId("");
		pi.setExtraData(extraData);
		pi.setProductNameNoCount(productName);//商品名称（用于计算订单的商品名称）
		pi.setCount(num);//商品数量（用于计算订单的商品名称）
		CSMasterSDK.getInstance().doPayBySDK(activity, pi, new CSMasterCallBack<Bundle>() {
			@Override
			public void onFailed(CSMasterErrorInfo errorInfo) {
				// Any SDK payment failure maps to 11 with no payload and success maps to 0; the
				// SDK's error details are not passed on.
				cb.onFinished(11, null);
			}

			@Override
			public void onSuccess(Bundle info) {
				cb.onFinished(0, null);
			}
		});
	}

	@Override
	public void charge(Activity activity, String s, String s1, String s2, String s3, String s4, String s5, int i, int i1, boolean b, String s6, IDispatcherCb iDispatcherCb){
	}

	@Override
	public void exit(final Activity activity, final IDispatcherCb cb) {
		Log.d("9377 exit , b = " + CSMasterSDK.getInstance().hadPlatformQuitUI());
		// When the SDK offers its own quit UI, the answer arrives later through the quit callback;
		// otherwise 26 is reported at once with no payload.
		if (CSMasterSDK.getInstance().hadPlatformQuitUI()) {
			CSMasterSDK.getInstance().quit(activity, new CSMasterQuitCallBack() {
				@Override
				public void quit() {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("msg", "退出游戏");
						jsonObject.put("content", 32);
						jsonObject.put("extra", "");
						// The SDK is torn down before the game is told to quit. Both the quit and
						// cancel answers report 25 and differ only in content, 32 or 33.
						CSMasterSDK.getInstance().destroySDK(activity);
						cb.onFinished(25, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void cancel() {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("msg", "继续游戏");
						jsonObject.put("content", 33);
						jsonObject.put("extra", "");
						cb.onFinished(25, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else {
			cb.onFinished(26, null);
		}
	}

	@Override
	public void init(final Activity activity, boolean isLandscape, final IDispatcherCb cb){
		Log.d("9377 init");
		CSMasterSDK.getInstance().initGameActivity(activity);
		CSMasterSDK.getInstance().onCreate(activity);
		// Registered once in init; the SDK calls it when the user switches accounts from its
		// floating view.
		CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
			@Override
			public void onFailed(CSMasterErrorInfo info) {
				Log.d("9377 float account onFail, code = " + info.getErrorCode() + ", msg = " + info.getErrorMsg());
				// Only this error code logs the user out; other failures are only logged.
				if (info.getErrorCode() == -1000103) {
					accountActionListener.onAccountLogout();
				}
			}

			@Override
			public void onSuccess(CSMasterGotUserInfo info) {
				// The current account is logged out first, then isSwitchAccount records that the
				// next login call must not start a second SDK login.
				accountActionListener.onAccountLogout();
				isSwitchAccount = true;
				Log.d("9377 float account login success");
				userInfo = new UserInfo();
				userInfo.uid = info.getUserName();
				userInfo.name = info.getUserName();
				// The session id is the token and timestamp joined by "#" and Base64-encoded
				// URL-safe without line breaks. For example, token "ab" with timestamp "1" gives
				// "ab#1", encoded as "YWIjMQ==".
				userInfo.sessionID = Base64.encodeToString((info.getToken() + "#" + info.getTimestamp()).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
				JSONObject inJo = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
				loginCb.onFinished(0, inJo);
				Log.d("userInfo = " + userInfo);
			}
		});
		// Success is reported as soon as the listener is registered, without waiting for any SDK
		// result.
		cb.onFinished(0, null);
	}

	@Override
	public void initCfg() {
		super.initCfg();
		JSONObject jsonObject = getConfigJson();
		config.rate = String.valueOf(jsonObject.optInt("RATE", 10));
	}

	@Override
	public void login(final Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener){
		Log.d("9377 login");
		loginCb = cb;
		// After a float-view switch the new user was already sent through loginCb, so this call
		// only clears the flag and reports nothing.
		if (isSwitchAccount) {
			isSwitchAccount = false;
		}else {
			CSMasterSDK.getInstance().onCheckUpdate(activity, new CSMasterUpdateCallback(){
				@Override
				public void checkFinish(boolean hasUpdate) {
					// On a forced update nothing is reported to cb and the login does not proceed.
					if (hasUpdate) {//判断是否强更
						Log.d("9377强更");
					}else {
						M9377ChannelAPI.super.login(activity, cb, accountActionListener);
						CSMasterSDK.getInstance().login(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
							@Override
							public void onFailed(CSMasterErrorInfo errorInfo) {
								Log.d("9377 login fail, code = " + errorInfo.getErrorCode() + ", msg = " + errorInfo.getErrorMsg());
								// This error code produces no callback at all; every other failure
								// reports 4.
								if (-100102 != errorInfo.getErrorCode()) {
									cb.onFinished(4, null);
								}
							}

							@Override
							public void onSuccess(CSMasterGotUserInfo info) {
								Log.d("9377 login success");
								userInfo = new UserInfo();
								userInfo.uid = info.getUserName();
								userInfo.name = info.getUserName();
								// Uses the same encoding as the switch path in init, so both login
								// routes give the caller session ids in the same format.
								userInfo.sessionID = Base64.encodeToString((info.getToken() + "#" + info.getTimestamp()).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
								JSONObject inJo = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
								cb.onFinished(0, inJo);
								Log.d("userInfo = " + userInfo);
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void logout(Activity activity, final IDispatcherCb cb){
		Log.d("9377 logout");
		// Success reports 22 and failure reports 23, both without payload.
		CSMasterSDK.getInstance().logout(activity, new CSMasterCallBack<String>() {
			@Override
			public void onFailed(CSMasterErrorInfo errorInfo) {
				Log.d("9377 logout fail, code = " + errorInfo.getErrorCode() + ", msg = " + errorInfo.getErrorMsg());
				cb.onFinished(23, null);
			}

			@Override
			public void onSuccess(String info) {
				Log.d("9377 logout success");
				cb.onFinished(22, null);
			}
		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		CSMasterSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		CSMasterSDK.getInstance().onDestroy(activity);
		// The SDK is both notified of the destroy and torn down; the quit path in exit also calls
		// destroySDK.
		CSMasterSDK.getInstance().destroySDK(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		CSMasterSDK.getInstance().onNewIntent(activity, intent);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		CSMasterSDK.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		CSMasterSDK.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity, IDispatcherCb cb) {
		super.onResume(activity, cb);
		CSMasterSDK.getInstance().onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		CSMasterSDK.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		CSMasterSDK.getInstance().onStop(activity);
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
		super.onWindowFocusChanged(activity, hasFocus, cb);
		CSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void uploadUserData(Activity activity, JSONObject roleParams) {
		super.uploadUserData(activity, roleParams);
		try {
			// getInt and getString throw JSONException on a missing or mistyped key. The catch
			// only prints the error, so one absent field cancels the whole submission.
			int action = roleParams.getInt("action");
			if (action != 4) {
				// Stored before the fields are parsed, so buy sees this JSON even when a later key
				// is missing and nothing is submitted.
				this.roleParams = roleParams;
				CSMasterPlatformSubUserInfo.Builder builder = new CSMasterPlatformSubUserInfo.Builder();
				builder.setPower(0).setProfessionId(0).setProfession("无").setGuildName(roleParams.getString("partyName")).setGuildId(0).setGuildTitleId(0)
						.setGuildTitleName("无").setGender("无").setUserName(userInfo.uid).setRoleName(roleParams.getString("roleName")).setRoleId(roleParams.getString("roleID")).setGameLevel("" +
								roleParams.getInt("roleLevel")).setZoneId(roleParams.getString("serverID")).setZoneName(roleParams.getString("serverName")).setRoleCTime(roleParams.getLong("role_create_time")).setVipLevel("" + roleParams.getInt("vipLevel"));
				String balance = String.valueOf(roleParams.getInt("balance"));
				if (!TextUtils.isEmpty(balance) && !balance.equals("null")) {
					builder.setBalance(balance);
				}else {
					builder.setBalance("0");
				}
				// Action 1 submits the same info twice, as LOGIN then ENTER_SERVER. Actions 2 and
				// 3 submit one event each, and any other value builds the info but sends nothing.
				if (action == 1) {
					CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LOGIN, builder.build());
					CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, builder.build());
				}else if (action == 2) {
					CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, builder.build());
				}else if (action == 3) {
					CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, builder.build());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
