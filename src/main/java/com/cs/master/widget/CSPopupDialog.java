package com.cs.master.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.CSDownloadGame;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DesityUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.QRCodeDowload;
import com.cs.master.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSPopupDialog extends Dialog {
    private static WebView webView;
    private static CSFloatJSImpl floatJS;
    private Activity mActivity;
    private CSMasterGotUserInfo csMasterGotUserInfo;
    private WebViewUpload chromeClient;

    public static List<String> sessionIds = new ArrayList<>();

    public CSPopupDialog(Activity mActivity, CSMasterGotUserInfo info) {
        super(mActivity, ResourceUtil.getStyleId(mActivity, "PopupDialogStyle"));
        this.csMasterGotUserInfo = info;
        this.mActivity = mActivity;
    }

    private String prepareParam(Map<String, Object> bizParamMap) {
        StringBuffer buffer = new StringBuffer();
        if (bizParamMap.isEmpty()) {
            return "";
        }
        for (String key : bizParamMap.keySet()) {
            String value = Uri.encode(String.valueOf(bizParamMap.get(key)));
            if (buffer.length() < 1) {
                buffer.append(key).append("=").append(value);
            } else {
                buffer.append("&").append(key).append("=")
                    .append(value);
            }
        }
        return buffer.toString();
    }

    private void syncCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);// 同步线程
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        String settingCookie = AppPreference.instance().getString("login_verify", "");
        String[] datas = settingCookie.split(";");
        for (int i = 0; i < datas.length; i++) {
            String value = datas[i];
            cookieManager.setCookie(url, value);
        }
        
        CookieSyncManager.getInstance().sync();
    }

    private void webviewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        webView.requestFocusFromTouch();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // webview支持背景色的透明
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // 启用支持多窗口,就是支持javascript的window.open()
        settings.setSupportMultipleWindows(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(webViewClient);
        chromeClient = new WebViewUpload(null, mActivity);
        webView.setWebChromeClient(chromeClient);
        floatJS = new CSFloatJSImpl(mActivity, this);
        webView.addJavascriptInterface(floatJS, "floatJS");
        webView.addJavascriptInterface(
                new CSFloatJSImpl(mActivity, this), "Contact");
        webView.addJavascriptInterface(new CSDownloadGame(mActivity), "DownloadGame");
        webView.setOnLongClickListener(new QRCodeDowload(mActivity, webView));

        android.view.WindowManager.LayoutParams params = mActivity.getWindow()
            .getAttributes();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        if ((params.flags & flag) == flag) {
            if (currentOrientation == mActivity.getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(flag, flag);
            }
        } else {
            if (currentOrientation == mActivity.getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0,
                    DesityUtil.getStatusBarHeight(mActivity));
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    protected void findViewById() {
        webView = (WebView) findViewById(ResourceUtil.getId(mActivity,"wv_left_layout"));
    }

    public void initView() {
        loadLayout();
        findViewById();
        processLogic();
        webviewSetting();
        setListener();
    }

    protected void loadLayout() {
        setContentView(ResourceUtil.getLayoutId(mActivity,"csgame_popup_dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.getWindow().getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        Window mWindow = getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DesityUtil.getWidthMetrics(getContext());
        lp.height = DesityUtil.getHeightMetrics(getContext());
        lp.gravity = Gravity.LEFT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 设置背景图片不变暗
            mWindow.setDimAmount(0f);
        }
        mWindow.setAttributes(lp);
    }

    protected void processLogic() {
        Map<String, Object> bizParmMap = new HashMap<String, Object>();
        bizParmMap.put("gid", ConfigUtil.getAppgameAppId(mActivity));
        if (csMasterGotUserInfo != null) {
            bizParmMap.put("username", csMasterGotUserInfo.getUserName());
        }
        bizParmMap.put("sid", "1");
        if (sessionIds != null && sessionIds.size() == 0) {
            if (csMasterGotUserInfo == null) {
            	return;
			}
            bizParmMap.put("session_id", csMasterGotUserInfo.getSession_id());
        } else {
            bizParmMap.put("session_id", sessionIds.get(0));
        }
        bizParmMap.put("device_imei", DevicesUtil.getIMEI(mActivity));
        String url = CSMasterHttp.URL_FLOAT
            + prepareParam(bizParmMap);
        syncCookie(mActivity, url);
        LogUtil.e("libMaster", CSMasterHttp.URL_FLOAT);
        webView.loadUrl(url);
    }

    protected void setListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                if (floatJS.isShowFloat) {
                    CSFloatViewManager.getInstance().showFloatView(
                        mActivity);
                } else {
                    CSFloatViewManager.getInstance().hideFloatView();
                }
            }
        });
    }

    // ----------------------------------------------------------------------------------以下为js支付自动化调起第三方应用处理
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String cookieStr = CookieManager.getInstance().getCookie(url);
            String id = null;
            if(cookieStr != null)
            {
                String[] cookies=cookieStr.split(";");
                for(int i=0;i< cookies.length;i++)
                {
                    String cookie=cookies[i].trim();
                    if(cookie.startsWith("session_id="))
                    {
                        sessionIds.clear();
                        id=cookie.substring("session_id".length() + 1,cookie.trim().length());
                        sessionIds.add(id);
                        break;
                    }
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("libMaster", "url:" + url);
            if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("qq") || url.startsWith("mqqapi:")) {
                try {
                    mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(mActivity, "not found alipay", Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent send = new Intent();
                    send.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    send.setData(content_url);
                    mActivity.startActivity(send);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (url.startsWith("weixin://")) {
                        Toast.makeText(mActivity, "not found Weixin", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                // 只有浮窗页面自己的域名在带js接口的webview里打开,其他网页交给浏览器
                if (Uri.parse(CSMasterHttp.URL_FLOAT).getHost().equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    };
    // ---------------------------------------------------------------------------------------以下作用于js出发选择tupian文件上传
    
    public void uploadFile(int requestCode,int resultCode,Intent data){
        if (requestCode == WebViewUpload.REQUEST_CODE_PHOTO) {
            if (chromeClient != null) {
                chromeClient.uploadImgFromSysPhotos(resultCode, data);
            }
        }
    }

}
