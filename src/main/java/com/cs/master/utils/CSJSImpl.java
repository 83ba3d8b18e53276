/*
 * Bridge object whose annotated methods a WebView page can call from JavaScript to open the phone
 * dialer, finish the hosting activity, or send a broadcast; every call goes through the activity
 * stored at construction.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class CSJSImpl {

    private Activity mActivity;

    /**
     * The WebView argument is not stored; only the activity is kept.
     */
    public CSJSImpl(Activity activity, WebView webView) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void callPhone(String phoneNumber) {
        // ACTION_DIAL only fills in the dialer with the number; the user still has to place the
        // call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(dialIntent);
    }

    @JavascriptInterface
    public void closeUI(String flag) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void otherWay() {
        BroadCastUtils.sendBroadCast(mActivity);
    }

}
