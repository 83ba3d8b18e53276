package com.cs.master.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cs.master.utils.CSJSImpl;
import com.cs.master.utils.LogUtil;

/**
 * 充值网页,地址为Intent中的"url"
 */
public class CSMasterWebviewActivity extends Activity {
	// 网页中调用的JS接口名
	private static final String JS_NAME = "Contact";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(webViewClient);
		// Pages reach CSJSImpl as window.Contact; it is given this activity and the WebView.
		webView.addJavascriptInterface(new CSJSImpl(this, webView), JS_NAME);
		String url = getIntent().getStringExtra("url");
		LogUtil.e("libMaster", "url:" + url);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// Children are removed before destroy(), and the field is nulled so later calls skip the
		// WebView.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	// 支付宝、微信等链接交给对应应用
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https pages stay in this WebView; any other scheme goes to an outside app.
			if (url.startsWith("http")) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				Toast.makeText(CSMasterWebviewActivity.this, "未安装对应应用", Toast.LENGTH_SHORT).show();
			}
			// Always true: a non-http link is never loaded in the WebView, even when no app takes
			// it.
			return true;
		}
	};
}
