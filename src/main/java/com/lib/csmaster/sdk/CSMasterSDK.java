/*
 * Adapts the CSMaster base SDK to the FD channel SDK. Lifecycle hooks are forwarded to FDSDK, and
 * login, logout, quit, role reports and payment are issued through FDUser and FDPay. Results come
 * back asynchronously through mListener, which initGameActivity registers, and are routed to
 * callbacks held in fields. Login goes from FDUser.login to onAuthResult, which exchanges the
 * channel token through onGotUserInfo. Payment goes from doPayBySDK to channelPay, which creates a
 * server order before calling FDPay; onPayResult and onResult then report the outcome to the
 * inherited payCallBack.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;
import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {

    /**
     * Lazily created by getInstance and shared by the splash screen and the helper callbacks.
     */
    private static CSMasterSDK masterSDk;
    /**
     * Set by logout and cleared by mListener.onLogout after reporting, so each logout() call is
     * answered at most once.
     */
    private CSMasterCallBack<String> logoutCallback;
    private long registerTime;
    private long curTime;
    private String userName;
    private CSMasterQuitCallBack quitCallBack;
    /**
     * The pay request most recently accepted by the throttle in doPayBySDK.
     */
    private CSMasterCpPayInfo mPayInfo;
    /**
     * Server order from the last successful order request; onPayResult reads its order id.
     */
    private CSMasterGotPayInfo gotPayInfo;

    /**
     * Sent with every order and user-info request, so the server can tell which channel a request
     * is for.
     */
    private final String CHANNEL_NAME = "huguan";

    /**
     * Told through onFailed whenever the channel reports a logout.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;
    private int pay_times = 0;


    public CSMasterSDK() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and every later
     * call returns that same instance.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDk == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDk == null) {
                    masterSDk = new CSMasterSDK();
                }
            }
        }
        return masterSDk;
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
    }

    @Override
    public void doPayBySDK(Context context, final CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> payCallBack) {
        // When the inherited throttle rejects the call, only a log line is written and this method
        // reports nothing to the game's callback.
        if (timeOut(startTime)) {
            // The super call runs before channelPay. The later onFailed and onSuccess calls go to
            // the inherited payCallBack field, not to this method's parameter.
            super.doPayBySDK(context, cpPayInfo, payCallBack);
            mPayInfo = cpPayInfo;
            channelPay(mPayInfo);
        } else {
            Log.e("libMaster", "支付操作频繁");
        }
    }


    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String[] getConfigKeys() {
        return new String[0];
    }

    @Override
    public String getPlatformVersion() {
        return "2.2.2";
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return true;
    }

    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
        // The listener is registered before init, so any callback raised during init already
        // reaches mListener.
        FDSDK.getInstance().setSDKListener(mListener);
        FDSDK.getInstance().init(mActivity);
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        // The game's callback is wrapped in FloatLoginCallBack before it goes to super. The
        // listener's onAuthResult reports through the inherited loginCallBack field.
        super.login(context, new FloatLoginCallBack(this, loginCallBack, mActivity));
        FDUser.getInstance().login();
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> logoutCallback) {
        LogUtil.i("==========logout==========");
        // Reported by the listener's onLogout once the channel has logged out.
        this.logoutCallback = logoutCallback;
        FDUser.getInstance().logout();

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        FDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Context context) {

        // This is the only lifecycle hook where the base class runs before FDSDK; every other
        // forwarder calls FDSDK first.
        super.onCreate(context);
        FDSDK.getInstance().onCreate();
    }

    @Override
    public void onDestroy(Context context) {
        FDSDK.getInstance().onDestroy();
        super.onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        FDSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(context, intent);
    }

    @Override
    public void onPause(Context context) {
        FDSDK.getInstance().onPause();
        super.onPause(context);
    }

    @Override
    public void onRestart(Context context) {
        FDSDK.getInstance().onRestart();
        super.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        FDSDK.getInstance().onResume();
        super.onResume(context);
    }

    @Override
    public void onStart(Context context) {
        FDSDK.getInstance().onStart();
        super.onStart(context);
    }

    @Override
    public void onStop(Context context) {
        FDSDK.getInstance().onStop();
        super.onStop(context);
    }

    @Override
    public void quit(Context context, CSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        this.quitCallBack = quitCallBack;
        FDUser.getInstance().exit();
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> switchCallBack) {
        super.setFloatViewSwitchAccountListener(context, switchCallBack);
        // Kept so mListener.onLogout can tell the game that the account became invalid.
        this.switchCallBack = switchCallBack;
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo userInfo) {
        super.submitUserInfo(context, gameAction, userInfo);
        UserExtraData extraData = new UserExtraData();
        // map the game action to the channel's data type code
        if (gameAction == CSMasterGameAction.CREATE_ROLE) {
            extraData.setDataType(2);
        } else if (gameAction == CSMasterGameAction.LOGIN) {
            extraData.setDataType(3);
        } else if (gameAction == CSMasterGameAction.ROLE_LOGOUT) {
            extraData.setDataType(5);
        } else if (gameAction == CSMasterGameAction.LEVEL_UP) {
            extraData.setDataType(4);
        } else if (gameAction == CSMasterGameAction.ENTER_SERVER) {
            extraData.setDataType(1);
        } else {
            // Actions with no mapping are not sent to the channel at all, although super has
            // already received them.
            return;
        }

        // The narrowing cast keeps only the low 32 bits, so the value must fit in an int to arrive
        // unchanged.
        extraData.setCreateTime((int) (userInfo.getRoleCTime()));
        try {
            // A balance that is not an integer string, such as "12.5" or "", throws
            // NumberFormatException and is sent as 0.
            extraData.setMoneyNum(Integer.valueOf(userInfo.getBalance()));
        } catch (Exception e) {
            extraData.setMoneyNum(0);
        }
        extraData.setRoleID(userInfo.getRoleId());
        extraData.setRoleLevel(userInfo.getGameLevel());
        extraData.setRoleName(userInfo.getRoleName());
        // Unlike the balance, zone id and VIP level are not guarded. A non-numeric value throws
        // out of this method before submitExtraData is reached.
        extraData.setServerID(Integer.valueOf(userInfo.getZoneId()));
        extraData.setServerName(userInfo.getZoneName());
        extraData.setUnionName("");
        extraData.setVipLv(Integer.valueOf(userInfo.getVipLevel()));
        FDUser.getInstance().submitExtraData(extraData);
    }

    private void channelPay(final CSMasterCpPayInfo payInfo) {
        // No extra fields are sent with the order request.
        HashMap<String, Object> ext = new HashMap<String, Object>();
        // Creates the server order first; the channel payment starts only from onSuccess.
        onGotOrderInfo(mActivity, getChannelName(), payInfo, ext, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                // Whatever error the server returned, the game always sees code -100204.
                payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            }

            @Override
            public void onSuccess(CSMasterGotPayInfo gotPayInfo) {
                // Stored so mListener.onPayResult can report this order id.
                CSMasterSDK.this.gotPayInfo = gotPayInfo;
                PayParams payParams = new PayParams();
                payParams.setProductId(payInfo.getProductId());
                payParams.setProductName(payInfo.getProductNameNoCount());
                payParams.setProductDesc(payInfo.getProductNameNoCount());
                // The amount string is parsed as an integer and multiplied by 100, so "6" becomes
                // 600. A value like "6.5" throws NumberFormatException.
                payParams.setPrice(Integer.valueOf(payInfo.getAmount()) * 100);
                payParams.setRatio(payInfo.getRatio());
                // The whole amount is sent as a single unit, whatever quantity the product name
                // describes.
                payParams.setBuyNum(1);
                payParams.setServerId(payInfo.getZoneId());
                payParams.setServerName(payInfo.getZoneName());
                payParams.setRoleId(payInfo.getCpUserInfo().getRoleId());
                payParams.setRoleName(payInfo.getCpUserInfo().getRoleName());
                payParams.setRoleLevel(Integer.valueOf(payInfo.getCpUserInfo().getGameLevel()));
                payParams.setVip(payInfo.getCpUserInfo().getVipLevel());
                // The server order id travels in the extension field, which ties the channel
                // payment to the order.
                payParams.setExtension(gotPayInfo.getOrderId());
                payParams.setUnion("");
                FDPay.getInstance().orderAndPay(payParams);
            }
        });
    }

    /**
     * Single receiver for all channel results; it answers through the callbacks stored in this
     * instance and its base class.
     */
    private IFDSDKListener mListener = new IFDSDKListener() {

        @Override
        public void onAuthResult(UToken authResult) {
            // The channel token and user id are exchanged with the server through onGotUserInfo. A
            // failed auth and a failed exchange both report code -100103.
            if (authResult.isSuc()) {
                String uid = authResult.getSdkUserID();
                String token = authResult.getToken();
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("sdkUserID", uid);
                onGotUserInfo(mActivity, getChannelName(), params, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onFailed(CSMasterErrorInfo errorInfo) {
                        loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                    }

                    @Override
                    public void onSuccess(CSMasterGotUserInfo gotUserInfo) {
                        loginCallBack.onSuccess(gotUserInfo);
                    }
                });
            } else {

                loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
            }
        }

        @Override
        public void onLoginResult(String result) {

        }

        @Override
        public void onInitResult(InitResult initResult) {

        }

        @Override
        public void onPayResult(PayResult payResult) {
            // The PayResult argument is not inspected: each call reports success with the order id
            // stored by channelPay.
            Bundle payBundle = new Bundle();
            payBundle.putString("key_order_id", gotPayInfo.getOrderId());
            payCallBack.onSuccess(payBundle);
        }

        @Override
        public void onSwitchAccount(String result) {

        }

        @Override
        public void onResult(int retCode, String msg) {
            // 11 is the channel's pay failure code
            if (11 == retCode) {
                // Other result codes are ignored here.
                payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
            }
        }

        @Override
        public void onSwitchAccount() {

        }

        @Override
        public void onLogout() {
            // A channel logout is reported to the switch-account listener as a failure with code
            // -1000103, and to the game's logout call, if one is waiting, as success.
            if (switchCallBack != null) {
                switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
            }
            if (logoutCallback != null) {
                logoutCallback.onSuccess("logout");
                // Cleared so that a later logout the channel starts on its own is not reported to
                // this callback again.
                logoutCallback = null;
            }
        }
    };
}
