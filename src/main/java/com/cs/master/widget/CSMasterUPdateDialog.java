package com.cs.master.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cs.master.callback.CSMasterDownCallback;
import com.cs.master.utils.DownUtils;
import com.cs.master.utils.LogUtil;

import java.io.File;

/**
 * 强制更新框:显示时下载安装包并显示进度,不可取消
 */
public class CSMasterUPdateDialog extends Dialog {
	private Activity mActivity;
	private String fileUrl;
	private TextView tvProgress;

	public CSMasterUPdateDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		// With both off, the user cannot close the dialog while the package downloads.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void setFileUrl(String apkUrl) {
		this.fileUrl = apkUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发现新版本");
		// 16dp, truncated to pixels: at density 2.75 that is 44px.
		int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(mActivity);
		progressBar.setIndeterminate(true);
		tvProgress = new TextView(mActivity);
		tvProgress.setGravity(Gravity.CENTER);
		tvProgress.setText("正在下载更新...");
		layout.addView(progressBar);
		layout.addView(tvProgress);
		setContentView(layout);
	}

	/**
	 * Starting here rather than in onCreate means each show() starts a download, and onStop ends
	 * it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// With no URL set before show(), nothing downloads and the spinner keeps turning.
		if (fileUrl == null) {
			return;
		}
		DownUtils.MultiThreadDownload(mActivity, fileUrl, new CSMasterDownCallback() {
			@Override
			public void onSuccess(final String result) {
				// 回调在子线程:下载中为已下载字节数,完成后为文件路径
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An all-digit result is a byte count; anything else is taken as the path
						// of the finished file.
						if (result.matches("\\d+")) {
							showProgress(Long.parseLong(result));
						} else {
							install(result);
						}
					}
				});
			}

			@Override
			public void onFailed(String error) {
				LogUtil.e("libMaster", "download:" + error);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (tvProgress != null) {
							tvProgress.setText("下载失败,请检查网络后重新打开游戏");
						}
					}
				});
			}
		});
	}

	// 关闭时停止下载
	@Override
	protected void onStop() {
		DownUtils.closeThread();
		super.onStop();
	}

	private void showProgress(long bytes) {
		if (tvProgress != null) {
			// Bytes shown as megabytes with two decimals: 5,242,880 bytes reads 5.00M.
			tvProgress.setText(String.format("正在下载更新...已下载%.2fM", bytes / 1024f / 1024f));
		}
	}

	private void install(String filePath) {
		if (tvProgress != null) {
			tvProgress.setText("下载完成,请安装新版本");
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The file is opened by URI with the package MIME type so the system installer handles
			// it.
			intent.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e("libMaster", "install:" + e.toString());
		}
	}
}
