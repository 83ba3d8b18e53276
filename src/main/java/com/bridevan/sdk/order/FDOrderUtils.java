/*
 * Builds a form of app, user, product, role and device fields, signs it, posts it to the given URL
 * and turns the JSON reply into an FDOrder. getOrder reads the logged-in token from the FDSDK
 * singleton, generateSign hashes a fixed string built from the same data plus the app key, and
 * parseOrderResult maps the reply. Network errors, JSON errors and a non-zero errorCode all end in
 * a null order rather than a thrown exception. The call blocks on the network, and OrderTask runs
 * it from its background thread.
 */
package com.bridevan.sdk.order;

import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.SDKTools;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;
import com.bridevan.sdk.utils.JdDeviceUtils;
import com.bridevan.sdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求服务器，获取订单号
 */

public class FDOrderUtils {


    /**
     * 以表单方式POST请求服务器，获取订单号
     * @param url       请求的地址
     * @param payParams 支付参数
     * @param orderExt  订单扩展数据，可为null
     * @return 订单，失败时为null
     */
    public static FDOrder getOrder(String url, PayParams payParams,String orderExt) {
        // Stays null unless both the request and the parse succeed; any exception below is caught
        // and leaves it null.
        FDOrder order = null;
        try {
            UToken uToken = FDSDK.getInstance().getUToken();
            // Without a token there is no userID to send, so no request is made before login.
            if (uToken == null) {
                Log.e("FDSDK", "The user now not logined. the token is null");
                return null;
            }
            Map<String, String> params = new HashMap<>();
            // Numbers are turned into text by concatenating an empty string, because the form map
            // holds only strings.
            params.put("appID", FDSDK.getInstance().getAppID() + "");
            params.put("channelID", FDSDK.getInstance().getCurrChannel() + "");
            params.put("logicChannelID", FDSDK.getInstance().getLogicChannel() + "");
            params.put("userID", uToken.getUserID() + "");
    
            params.put("productID", payParams.getProductId());
            params.put("productName", payParams.getProductName());
            params.put("productDesc", payParams.getProductDesc());
            // The amount sent is unit price times quantity, e.g. a price of 6 with buyNum 2 sends
            // 12 before string conversion.
            params.put("money", payParams.getPrice()*payParams.getBuyNum()+"");

            params.put("roleID", payParams.getRoleId()+"");
            params.put("roleName", payParams.getRoleName());
            params.put("serverID", payParams.getServerId());
            params.put("serverName", payParams.getServerName());

            params.put("extension", payParams.getExtension());
            params.put("versionCode", FDSDK.getInstance().getVersionCode() + "");
            params.put("subID", FDSDK.getInstance().getSubId() + "");
            // The device fields go into the form but are not part of the signed string.
            params.put("imei", SDKTools.getIMEI(FDSDK.getInstance().getContext()));
            params.put("brand", JdDeviceUtils.getDeviceBrand());
            params.put("model",JdDeviceUtils.getDeviceModel());
            // When orderExt is null the key is left out of the form entirely rather than sent with
            // an empty value.
            if(orderExt!=null) {
                params.put("orderExt", orderExt);
            }
            // The sign is computed from a separately built string, not from this map, so adding a
            // form field here does not change it.
            params.put("sign",generateSign(uToken,payParams,orderExt));
            // FDHttpUtils picks HTTPS or plain HTTP from the URL prefix; a failed request yields
            // null, which makes the JSON parse throw inside parseOrderResult and return null.
            String result = FDHttpUtils.httpPost(url, params);
            Log.d("FDSDK", "The order result is " + result);
            order =parseOrderResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Joins key=value pairs in one fixed order with '&', appends the app key straight after the
     * userID value, and returns the lower-case MD5 hex of the whole string. Any change to the
     * keys, their values or their order changes the hash.
     */
    private static String generateSign(UToken uToken, PayParams payParams, String orderExt) throws UnsupportedEncodingException {
        StringBuilder  builder = new StringBuilder();
        builder.append("appID=")
                .append(FDSDK.getInstance().getAppID())
                .append("&")
                .append("channelID=")
                .append(FDSDK.getInstance().getCurrChannel())
                .append("&")
                .append("extension=")
                .append(payParams.getExtension())
                .append("&")
                .append("money=")
                .append(payParams.getPrice()*100)
                .append("&")
                .append("orderExt=")
                .append(orderExt)
                .append("&")
                .append("productID=")
                .append(payParams.getProductId())
                .append("&")
                .append("productName=")
                .append(payParams.getProductName())
                .append("&")
                .append("productDesc=")
                .append(payParams.getProductDesc())
                .append("&")
                .append("roleID=")
                .append(payParams.getRoleId())
                .append("&")
                .append("roleName=")
                .append(payParams.getRoleName())
                .append("&")
                .append("serverID=")
                .append(payParams.getServerId())
                .append("&")
                .append("serverName=")
                .append(payParams.getServerName())
                .append("&")
                .append("userID=")
                .append(uToken.getUserID())
                .append(FDSDK.getInstance().getAppKey());

        // Lower-casing makes the hex output independent of the case EncryptUtils produces.
        String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
        Log.d("FDSDK","The getOrderID sign is "+sign);
        return sign;
    }

    /**
     * 解析返回的结果
     * @param result 服务器返回的json
     * @return 订单，失败时为null
     */
    private static FDOrder parseOrderResult(String result){
        // Expects errorCode at the top level and, when it is 0, a data object holding orderID,
        // extension and payWay; a missing key throws and is caught, so the result is null.
        FDOrder order = null;
        try {
            JSONObject object = new JSONObject(result);
            int errorCode = object.getInt("errorCode");
            if(errorCode == 0){
                JSONObject data = object.getJSONObject("data");
                String orderID = data.getString("orderID");
                String extension = data.getString("extension");
                int payWay = data.getInt("payWay");
                order = new FDOrder(orderID,extension,payWay);
            }else{
                Log.d("FDSDK","get order failed. the state is "+errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }
}
