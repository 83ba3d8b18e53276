package com.cs.master.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cs.master.utils.LogUtil;

/**
 * 网页选择图片上传:打开系统相册,结果交给网页的文件选择回调
 */
public class WebViewUpload extends WebChromeClient {
	// 与onActivityResult中的请求码一致
	public static final int REQUEST_CODE_PHOTO = 10001;

	private ProgressBar mProgressBar;
	private Activity mActivity;
	private ValueCallback<Uri[]> mFilePathCallback;

	/**
	 * @param progressBar 页面加载进度条,可为null
	 */
	public WebViewUpload(ProgressBar progressBar, Activity activity) {
		mProgressBar = progressBar;
		mActivity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(newProgress);
			// Hidden once loading reaches 100 and shown again when a new load reports less.
			mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// 上一次未返回的选择先结束
		if (mFilePathCallback != null) {
			// Each callback is answered once; null tells the page the earlier pick ended with
			// nothing chosen.
			mFilePathCallback.onReceiveValue(null);
		}
		mFilePathCallback = filePathCallback;
		// Only images from the shared gallery are offered; the accept types in fileChooserParams
		// are not used.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			mActivity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
		} catch (Exception e) {
			LogUtil.e("libMaster", "onShowFileChooser:" + e.toString());
			// Cleared so a later gallery result does not answer this callback; false tells WebView
			// no chooser was opened.
			mFilePathCallback = null;
			return false;
		}
		return true;
	}

	/**
	 * 相册返回,取消时返回null
	 */
	public void uploadImgFromSysPhotos(int resultCode, Intent data) {
		if (mFilePathCallback == null) {
			return;
		}
		Uri[] result = null;
		// Only a single picked URI is passed on; cancel or empty data gives null.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			result = new Uri[] { data.getData() };
		}
		mFilePathCallback.onReceiveValue(result);
		// Cleared after answering, so a result arriving with no chooser open is ignored.
		mFilePathCallback = null;
	}
}
