/*
 * Passes the result of a server order request to the pay callback held by a PaySureListener. A
 * failure passes the server's error through unchanged. A success sends a Bundle whose key_order_id
 * entry holds the new order id, the same key CSMasterSDK.onPayResult uses.
 */
package com.lib.csmaster.sdk;

import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;

class PayOrderCallBack implements CSMasterCallBack<CSMasterGotPayInfo> {
    final PaySureListener listener;

    PayOrderCallBack(PaySureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {
        listener.payCallBack.onFailed(errorInfo);
    }

    @Override
    public void onSuccess(CSMasterGotPayInfo gotPayInfo) {
        Bundle payBundle = new Bundle();
        payBundle.putString("key_order_id", gotPayInfo.getOrderId());
        listener.payCallBack.onSuccess(payBundle);
    }
}
