/*
 * Extends the channel's FDApplication and keeps one process-wide static login flag.
 */
package com.lib.csmaster.sdk;

import com.bridevan.sdk.FDApplication;

public class CSMasterApplication extends FDApplication {
    // 登录标志，FloatLoginCallBack 登录成功时置为 true
    public static boolean isLogin;
}
