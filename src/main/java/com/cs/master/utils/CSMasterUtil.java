/*
 * Decides, from a remote config entry matched to this app's id, whether a payment should go to a
 * web payment page instead of the normal flow, and opens that page in CSMasterWebviewActivity.
 * Each config path first posts the same filter query to URL_SWITCH_PAY and picks the array element
 * whose title equals the app id; its fields give the switch flag, amount threshold, server time,
 * registration delay, version cap and minimum pay count. getInfo judges against a user object the
 * caller already holds, while trigger and triggerWay first ask the pay endpoint for the paid
 * amount and count. getLoginInfo fills a map that triggerWay later reads, so its response must
 * have arrived first. Results reach callers only through CSMasterSwitchPayCallBack, with 1 meaning
 * switch and 2 meaning no switch.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.callback.CSMasterSwitchPayCallBack;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterPayWay;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.widget.CSMasterWebviewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterUtil {
    /**
     * Written by every config parse in getInfo, getLoginInfo and trigger, and read later inside
     * trigger's payment callback, so it holds the result of whichever parse ran most recently.
     */
    private static boolean isContrastTimeReturn;
    private static String orderid = "";
    /**
     * Codes passed to onSwitch: 1 opens the web payment page, 2 keeps the normal flow.
     */
    private static final int SUCCESS_CODE = 1;
    private static final int FAIL_CODE = 2;
    private static final int CREATE_FAIL_CODE = -1;

    /**
     * 从更新中心读取切换充值配置，判断是否切换充值
     * 切换充值条件：开关为 click，当前充值大于等于设定值，注册时间满足设定时间，
     * 版本号不大于设定版本号(设定版本号为空时不判断)，且连续充值次数不小于设定值
     *
     * @param context
     * @param channelName 渠道名称
     */
    public static void getInfo(final Context context, final String channelName, final CSMasterGotUserInfo masterGotUserInfo, final CSMasterSwitchPayCallBack callBack) {
        String url = CSMasterHttp.URL_SWITCH_PAY;
        // Query asks the config service to filter union_config entries by this app's id as title
        // and by channel name; getLoginInfo and trigger build the same map.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "filter_data");
        map.put("name", "union_config");
        map.put("postfix", "union_config");
        map.put("map[title]", ConfigUtil.getAppgameAppId(context));
        map.put("cp", channelName);
        CSMasterAsyTask.newInstance().doPost(url, map, new CSMasterHttpCallBack() {
            @Override
            public void onCancel() {
                // A cancelled request counts as no switch.
                callBack.onSwitch(FAIL_CODE);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = null;
                    // Linear scan keeps the first element whose title matches the app id; later
                    // duplicates are ignored.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        if (j.getString("title").equals(ConfigUtil.getAppgameAppId(context))) {
                            jsonObject = j;
                            break;
                        }
                    }

                    //如果游戏在更新中心找不到注册游戏的字段
                    if (jsonObject == null) {
                    callBack.onSwitch(FAIL_CODE);
                    return;
                }
                    LogUtil.e("libMaster", "do:" + jsonObject.toString());
                    // Only the exact string click enables switching below; any other value reports
                    // no switch.
                    final String isSwitch = jsonObject.getString("url");//是否开启充值
                    // thumb is the spending threshold the user must reach.
                    final int maxAmount = Integer.valueOf(jsonObject.getString("thumb"));
                    jsonObject.getString("title");
                    // Server-side time, subtracted from the registration time, so both must use
                    // the same unit.
                    final Long timestamp = Long.valueOf(jsonObject.getString("timestamp"));
                    final String version = jsonObject.getString("ext2");//设定版本号
                    int  pay_times_default = 0;
                    // An empty ext3 leaves the minimum pay count at 0, which any count satisfies.
                    if(!TextUtils.isEmpty(jsonObject.getString("ext3"))){
                        pay_times_default = Integer.valueOf(jsonObject.getString("ext3"));//连续充值
                    }
                    // Empty ext1 turns the registration-age check off. Otherwise the gap between
                    // server time and registration must strictly exceed ext1: timestamp 1000,
                    // registered 400 and ext1 500 give 600 > 500, so true; ext1 600 gives false.
                    if (TextUtils.isEmpty(jsonObject.getString("ext1"))) {
                        isContrastTimeReturn = true;
                    } else {
                        if (timestamp - Long.valueOf(masterGotUserInfo.getRegister_time()) > Long.valueOf(jsonObject.getString("ext1"))) {
                            isContrastTimeReturn = true;
                        } else {
                            isContrastTimeReturn = false;
                        }

                    }

                    if (isSwitch.equals("click")) {
                        // Spending at or above thumb and a passed age check are both required
                        // before the vetoes below are tried.
                        if (masterGotUserInfo.getMonney() >= maxAmount && isContrastTimeReturn) {
                            // Two vetoes: a non-empty version cap below the installed version code
                            // (cap 10 with installed 11 fails, installed 10 passes), or fewer
                            // recorded payments than ext3 demands.
                            if ((!TextUtils.isEmpty(version) && DevicesUtil.getVersionCode(context) > Integer.valueOf(version)) || masterGotUserInfo.getPay_times() < pay_times_default) {
                                callBack.onSwitch(FAIL_CODE);
                            }else{
                                callBack.onSwitch(SUCCESS_CODE);
                            }

                        } else {
                            callBack.onSwitch(FAIL_CODE);
                        }
                    } else {
                        callBack.onSwitch(FAIL_CODE);
                    }

                } catch (JSONException e) {
                    // A malformed response or a missing key is reported as no switch.
                    Log.e("tag", "解析错误");
                    callBack.onSwitch(FAIL_CODE);
                }
            }
        });


    }

    /**
     * Returns the map at once, before the request completes. It is filled only later in
     * onResponse, and it stays empty on cancel, when no entry matches, or when parsing fails.
     * triggerWay reads the keys isSwitch, maxAmount, version, isContrastTimeReturn and set_times
     * from it.
     */
    public static Map<String,Object> getLoginInfo(final Context context, final String channelName, final Long register_time) {
        final Map<String,Object> LoginInfoMap = new HashMap<>();
        String url = CSMasterHttp.URL_SWITCH_PAY;
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "filter_data");
        map.put("name", "union_config");
        map.put("postfix", "union_config");
        map.put("map[title]", ConfigUtil.getAppgameAppId(context));
        map.put("cp", channelName);
        CSMasterAsyTask.newInstance().doPost(url, map, new CSMasterHttpCallBack() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        if (j.getString("title").equals(ConfigUtil.getAppgameAppId(context))) {
                            jsonObject = j;
                            break;
                        }
                    }
                    //如果游戏在更新中心找不到注册游戏的字段
                    if (jsonObject == null) {
                    return;
                }
                    final String isSwitch = jsonObject.getString("url");//是否开启充值
                    final int maxAmount = Integer.valueOf(jsonObject.getString("thumb"));
                    jsonObject.getString("title");
                    final Long timestamp = Long.valueOf(jsonObject.getString("timestamp"));
                    final String version = jsonObject.getString("ext2");//设定版本号

                    int  pay_times_default = 0;
                    if(!TextUtils.isEmpty(jsonObject.getString("ext3"))){
                        pay_times_default = Integer.valueOf(jsonObject.getString("ext3"));//连续充值
                    }
                    if (TextUtils.isEmpty(jsonObject.getString("ext1"))) {
                        isContrastTimeReturn = true;
                    } else {
                        // Uses the registration time the caller passes in, not a user object; the
                        // comparison is the same strict one as in getInfo.
                        if (timestamp - register_time > Long.valueOf(jsonObject.getString("ext1"))) {
                            isContrastTimeReturn = true;
                        } else {
                            isContrastTimeReturn = false;
                        }

                    }
                    // Stores the raw inputs rather than a decision, so that triggerWay can apply
                    // the amount and count checks once it has fetched live payment data.
                    LoginInfoMap.put("isSwitch", isSwitch);
                    LoginInfoMap.put("maxAmount", maxAmount);
                    LoginInfoMap.put("version", version);
                    LoginInfoMap.put("isContrastTimeReturn", isContrastTimeReturn);
                    LoginInfoMap.put("set_times", pay_times_default);

                } catch (JSONException e) {
                    Log.e("tag", "解析错误");
                }
            }
        });

        return LoginInfoMap;
    }

    /**
     * Makes no request itself. It builds the web payment URL from the user name, order amount, app
     * id, zone id, extra data and channel, then starts CSMasterWebviewActivity with that URL and
     * the channel as extras.
     */
    public static void getOrderid(final Context context, final String userName, final CSMasterCpPayInfo cpPayInfo, final String channelName) {
        final String url = "https://s.pay-host.example/pay.php?username=" + userName + "&amount=" + cpPayInfo.getAmount() +
                "&gid=" + ConfigUtil.getAppgameAppId(context) + "&_server=" + cpPayInfo.getZoneId() +
                "&union=1&extra_info=" + cpPayInfo.getExtraData() + "&cp=" + channelName;
        LogUtil.e("libMaster", "url:" + url);


        Intent intent = new Intent(context, CSMasterWebviewActivity.class);//跳转到对应充值页面
        intent.putExtra("url", url);
        intent.putExtra("channel", channelName);
        context.startActivity(intent);
    }


    public static boolean isMainThread() {
        // True only when called on the thread that owns the main looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void setUserName(Context context, String userName) {
        AppPreference.getInstance(context).setUserName(userName);
    }

    /**
     * Chains two requests: the config fetch, then, only when the flag is click, a post of
     * CSMasterPayWay's parameters to the pay endpoint, whose reply supplies the paid amount and
     * the pay count. The web page opens only when every check passes; the amount argument is not
     * read here.
     */
    public static void trigger(final Context context, final String channelName, final String userName, final Long register_time, final int amount, final CSMasterCpPayInfo cpPayInfo, final CSMasterSwitchPayCallBack callBack) {
        String url = CSMasterHttp.URL_SWITCH_PAY;
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "filter_data");
        map.put("name", "union_config");
        map.put("postfix", "union_config");
        map.put("map[title]", ConfigUtil.getAppgameAppId(context));
        map.put("cp", channelName);
        CSMasterAsyTask.newInstance().doPost(url, map, new CSMasterHttpCallBack() {
            @Override
            public void onCancel() {
                callBack.onSwitch(FAIL_CODE);
            }

            @Override
            public void onResponse(String response) {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        if (j.getString("title").equals(ConfigUtil.getAppgameAppId(context))) {
                            jsonObject = j;
                            break;
                        }
                    }
                    //如果游戏在更新中心找不到注册游戏的字段
                    if (jsonObject == null) {
                        callBack.onSwitch(FAIL_CODE);
                        return;
                    }
                    final String isSwitch = jsonObject.getString("url");//是否开启充值

                    final int maxAmount = Integer.valueOf(jsonObject.getString("thumb"));
                    jsonObject.getString("title");
                    final Long timestamp = Long.valueOf(jsonObject.getString("timestamp"));
                    final String version = jsonObject.getString("ext2");//设定版本号

                    int  pay_times_default = 0;
                    if(!TextUtils.isEmpty(jsonObject.getString("ext3"))){
                        pay_times_default = Integer.valueOf(jsonObject.getString("ext3"));//连续充值
                    }
                    if (TextUtils.isEmpty(jsonObject.getString("ext1"))) {
                        isContrastTimeReturn = true;
                    } else {
                        if (timestamp - register_time > Long.valueOf(jsonObject.getString("ext1"))) {
                            isContrastTimeReturn = true;
                        } else {
                            isContrastTimeReturn = false;
                        }

                    }

                    // Any flag other than click ends with no switch, and the payment query is
                    // never sent.
                    if (isSwitch.equals("click")) {
                        final CSMasterPayWay masterPayWay = new CSMasterPayWay(context, channelName, cpPayInfo, null);
                        // Copied into a final local so the inner callback can read it.
                        final int set_times = pay_times_default;
                        CSMasterAsyTask.newInstance().doPost(CSMasterHttp.getUrlPay(), masterPayWay.build(), new CSMasterHttpCallBack() {
                            @Override
                            public void onCancel() {
                                callBack.onSwitch(FAIL_CODE);
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseJson = new JSONObject(response);
                                    // Only status 0 is evaluated; any other status returns without
                                    // calling onSwitch.
                                    if (responseJson.getString("status").equals("0")) {
                                        // checksum is the amount compared with thumb. It is parsed
                                        // as a float, so 99.5 against a threshold of 100 fails.
                                        Float monney = Float.valueOf(responseJson.getString("checksum"));
                                        Log.e("tag", monney + ";" + maxAmount + ";" + isContrastTimeReturn);
                                        int  times = 0;
                                        // times stays 0 when the key is missing or its value is
                                        // zero.
                                        if(responseJson.has("times")){
                                            if(responseJson.getString("times")==null || responseJson.getInt("times")==0){
                                                times = 0;
                                            }else{
                                                times = responseJson.getInt("times");
                                            }

                                        }
                                        // Equivalent to monney >= maxAmount.
                                        if (monney > maxAmount || monney == maxAmount) {
                                            // Reads the static field at reply time, not a copy
                                            // taken when the config was parsed.
                                            if (isContrastTimeReturn) {

                                                if ((!TextUtils.isEmpty(version) && DevicesUtil.getVersionCode(context) > Integer.valueOf(version))||times<set_times) {
                                                    callBack.onSwitch(FAIL_CODE);
                                                } else {
                                                    // Same URL as getOrderid builds; the page is started
                                                    // before SUCCESS_CODE is reported.
                                                    String url = "https://s.pay-host.example/pay.php?username=" + userName + "&amount=" + cpPayInfo.getAmount() +
                                                            "&gid=" + ConfigUtil.getAppgameAppId(context) + "&_server=" + cpPayInfo.getZoneId() +
                                                            "&union=1&extra_info=" + cpPayInfo.getExtraData() + "&cp=" + channelName;
                                                    Intent intent = new Intent(context, CSMasterWebviewActivity.class);//跳转到对应充值页面
                                                    intent.putExtra("url", url);
                                                    intent.putExtra("channel", channelName);
                                                    context.startActivity(intent);
                                                    callBack.onSwitch(SUCCESS_CODE);
                                                }
                                            } else {
                                                callBack.onSwitch(FAIL_CODE);
                                            }
                                        } else {
                                            callBack.onSwitch(FAIL_CODE);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A malformed payment reply is reported as no switch.
                                    callBack.onSwitch(FAIL_CODE);
                                    e.printStackTrace();
                                }


                            }


                        });
                        return;
                    } else {
                        callBack.onSwitch(FAIL_CODE);
                    }


                } catch (JSONException e) {
                    Log.e("tag", "解析错误");
                    callBack.onSwitch(FAIL_CODE);
                }
            }
        });

    }
    /**
     * Same decision as trigger's second stage, but the config values come from a map filled by
     * getLoginInfo instead of a fresh fetch. The map must already hold all five keys with the
     * types getLoginInfo stored.
     */
    public static void triggerWay(Map<String,Object> map, final Context context, final String userName, final String channelName, final int amount, final CSMasterCpPayInfo cpPayInfo, final CSMasterSwitchPayCallBack callBack) {

        final String isSwitch = (String) map.get("isSwitch");//是否开启充值
        final int maxAmount = (Integer) map.get("maxAmount");
        final boolean isContrastTimeReturn = (Boolean) map.get("isContrastTimeReturn");
        final String version = (String) map.get("version");
        final Integer pay_times_default = (Integer) map.get("set_times");

                    // Unlike trigger, a flag other than click makes no callback at all.
                    if (isSwitch.equals("click")) {
                        final CSMasterPayWay masterPayWay = new CSMasterPayWay(context, channelName, cpPayInfo, null);
                        CSMasterAsyTask.newInstance().doPost(CSMasterHttp.getUrlPay(), masterPayWay.build(), new CSMasterHttpCallBack() {
                            @Override
                            public void onCancel() {
                                callBack.onSwitch(FAIL_CODE);
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseJson = new JSONObject(response);
                                    // A status other than 0 returns without calling onSwitch.
                                    if (responseJson.getString("status").equals("0")) {
                                        Float monney = Float.valueOf(responseJson.getString("checksum"));
                                        int  times = 0;
                                        if(responseJson.has("times")){
                                            if(responseJson.getString("times")==null || responseJson.getInt("times")==0){
                                                times = 0;
                                            }else{
                                                times = responseJson.getInt("times");
                                            }

                                        }
                                        // Same at-or-above test as in trigger: a float amount
                                        // compared with the int threshold.
                                        if (monney > maxAmount || monney == maxAmount) {
                                            if (isContrastTimeReturn) {

                                                // pay_times_default > times is the same count veto
                                                // as trigger's times < set_times.
                                                if ((!TextUtils.isEmpty(version) && DevicesUtil.getVersionCode(context) > Integer.valueOf(version))||pay_times_default > times) {
                                                    callBack.onSwitch(FAIL_CODE);
                                                } else {
                                                    String url = "https://s.pay-host.example/pay.php?username=" + userName + "&amount=" + cpPayInfo.getAmount() +
                                                            "&gid=" + ConfigUtil.getAppgameAppId(context) + "&_server=" + cpPayInfo.getZoneId() +
                                                            "&union=1&extra_info=" + cpPayInfo.getExtraData() + "&cp=" + channelName;
                                                    // Only the url extra is attached here; trigger also
                                                    // passes the channel.
                                                    Intent intent = new Intent(context, CSMasterWebviewActivity.class);//跳转到对应充值页面
                                                    intent.putExtra("url", url);
                                                    context.startActivity(intent);
                                                    callBack.onSwitch(SUCCESS_CODE);
                                                }
                                            } else {
                                                callBack.onSwitch(FAIL_CODE);
                                            }
                                        } else {
                                            callBack.onSwitch(FAIL_CODE);
                                        }
                                    }

                                } catch (JSONException e) {
                                    callBack.onSwitch(FAIL_CODE);
                                    e.printStackTrace();
                                }


                            }


                        });
                    }

    }


}
