/*
 * Confirmation handler for the pay dialog. onSure requests a server order under the SDK's channel
 * name with an empty extra map. The result goes through PayOrderCallBack to the callback kept
 * here, so the game hears success as soon as the order exists.
 */
package com.lib.csmaster.sdk;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.lib.csmaster.utils.PayDialogCallBack;

import java.util.HashMap;

class PaySureListener implements PayDialogCallBack {

    final CSMasterSDK sdk;
    final Context context;
    final CSMasterCpPayInfo cpPayInfo;
    /**
     * Raw type; PayOrderCallBack passes it either the error info or a Bundle with the order id.
     */
    final CSMasterCallBack payCallBack;

    PaySureListener(CSMasterSDK sdk, Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack payCallBack) {
        this.sdk = sdk;
        this.context = context;
        this.cpPayInfo = cpPayInfo;
        this.payCallBack = payCallBack;
    }

    @Override
    public void onSure() {
        HashMap<String, Object> ext = new HashMap<>();
        sdk.onGotOrderInfo(context, sdk.getChannelName(), cpPayInfo, ext, new PayOrderCallBack(this));

    }
}
