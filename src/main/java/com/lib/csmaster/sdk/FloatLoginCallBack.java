/*
 * Wraps the game's login callback. A failure is passed straight through. A success first sets
 * CSMasterApplication.isLogin, then forwards the user info, then creates a float view whose click
 * listener keeps this wrapper and the user info.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.utils.FloatView;

class FloatLoginCallBack implements CSMasterCallBack<CSMasterGotUserInfo> {

    final CSMasterSDK sdk;
    /**
     * Raw type, so onSuccess forwards the user info without a generic check.
     */
    final CSMasterCallBack loginCallBack;
    /**
     * Used to create the float view, and later read by FloatViewClickListener to open its dialog.
     */
    final Activity context;

    FloatLoginCallBack(CSMasterSDK sdk, CSMasterCallBack loginCallBack, Activity context) {
        this.sdk = sdk;
        this.loginCallBack = loginCallBack;
        this.context = context;
    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {
        if (loginCallBack != null) {
            loginCallBack.onFailed(errorInfo);
        }
    }

    @Override
    public void onSuccess(CSMasterGotUserInfo gotUserInfo) {
        // Set before forwarding, so game code running inside onSuccess already sees the flag as
        // true.
        CSMasterApplication.isLogin = true;
        if (loginCallBack != null) {
            loginCallBack.onSuccess(gotUserInfo);
        }
        LogUtil.e("登录成功");
        //创建浮点
        FloatView.getInstance(context).createFloatView(new FloatViewClickListener(this, gotUserInfo));

    }
}
