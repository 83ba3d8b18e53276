/*
 * Runs the order request on an AsyncTask background thread while a non-cancelable spinner shows
 * over the SDK's activity. Back on the UI thread it hides the spinner and, if an order came back,
 * copies its ID, pay way and extension into the PayParams and starts payment through FDPay.
 * doInBackground keeps the PayParams passed to execute in a field so onPostExecute can reach it,
 * and only the first argument is used. A failed request only logs, and no payment starts.
 */
package com.bridevan.sdk.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.plugin.FDPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步获取订单号
 */

public class OrderTask extends AsyncTask<PayParams,Void,FDOrder> {
    private String url;
    /**
     * Created in onPreExecute and cleared in onPostExecute; the null check stops a second show
     * from creating a second dialog.
     */
    private ProgressDialog loadingDialog = null;
    private PayParams payParams;
    private String orderExt;

    public OrderTask(String url,String orderExt) {
        this.url = url;
        this.orderExt = orderExt;
    }

    @Override
    protected FDOrder doInBackground(PayParams... params) {
        // Stored because onPostExecute only receives the order, yet the pay step needs the same
        // PayParams object.
        payParams = params[0];
        return FDOrderUtils.getOrder(url,payParams,orderExt);
    }


    @Override
    protected void onPostExecute(FDOrder order) {
        // The dialog is hidden before the result is handled, so it goes away on both success and
        // failure.
        hideProgressDialog(FDSDK.getInstance().getContext());
        onGotOrder(payParams,order);
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog(FDSDK.getInstance().getContext(),"正在获取订单号...");
    }

    /**
     * 显示等待框
     * @param activity
     * @param loadingInfo
     */
    private void showProgressDialog(Activity activity,String loadingInfo){
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(loadingInfo);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏等待
     * @param activity
     */
    private void hideProgressDialog(Activity activity){

        if (loadingDialog != null) {
            // Any exception from dismiss is ignored and the field is cleared either way, so a
            // later show can build a new dialog.
            try{
                loadingDialog.dismiss();
            }catch(Exception ex){
            }
            loadingDialog = null;
        }
    }

    private void onGotOrder(final PayParams payParams, final FDOrder order) {
        Log.e("UniSDK", "Get Order Success");
        // The pay step is posted through the SDK's main-thread runner rather than run inline.
        FDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(order == null){
                    Log.d("FDSDK","获取订单号失败");
                }
                if(order != null){
                    Log.d("FDSDK","订单号:"+order.getOrder());
                    Log.d("FDSDK","扩展数据:"+order.getExtension());
                    String stringExt = order.getExtension();
                    payParams.setOrderID(order.getOrder());
                    payParams.setPayWay(order.getPayWay());
                    payParams.setExtension(stringExt);
                    try {
                        //将服务器返回的透传参数中的回调地址设置给SDk
                        JSONObject jsonObject = new JSONObject(stringExt);
                        payParams.setPayNotifyUrl(jsonObject.getString("notifyUrl"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached only with a non-null order, after its ID, pay way and extension are
                    // copied into payParams.
                    FDPay.getInstance().pay(payParams);
                }
            }
        });
    }
}
