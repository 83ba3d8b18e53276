package com.cs.master.utils;

import android.content.Context;
import android.os.Build;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.http.CSMasterHttp;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 接管崩溃日志:上传堆栈后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final int TIME_OUT = 5 * 1000;
	private static CrashHandler crashHandler;

	private Context context;
	private CSMasterBaseSDK sdk;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (crashHandler == null) {
			crashHandler = new CrashHandler();
		}
		return crashHandler;
	}

	/**
	 * Keeps the application context so an Activity is not held for the life of the process.
	 */
	public void init(Context context, CSMasterSDKConfigInfo configInfo, CSMasterBaseSDK sdk) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.sdk = sdk;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复初始化时不接管自己
		if (current != this) {
			// The previous handler is chained so the platform's own crash handling still runs.
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			final String params = buildParams(e);
			// 主线程不能访问网络,子线程上传并最多等待
			Thread upload = new Thread() {
				@Override
				public void run() {
					commitLog(params);
				}
			};
			upload.start();
			// Waits at most 5 s (TIME_OUT). The crash goes on even if the upload is still running.
			upload.join(TIME_OUT);
		} catch (Throwable ignore) {
			// 上传失败不影响原来的处理
		}
		// With no previous handler the crash is only reported, not passed on.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}

	/**
	 * Form-encoded body with gid, platform, model, os_version and content, each URL-encoded as
	 * UTF-8.
	 */
	private String buildParams(Throwable e) throws Exception {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		String platform = sdk != null ? sdk.getChannelName() : "";
		return "gid=" + encode(ConfigUtil.getAppgameAppId(context))
				+ "&platform=" + encode(platform)
				+ "&model=" + encode(Build.MODEL)
				+ "&os_version=" + encode(Build.VERSION.RELEASE)
				+ "&content=" + encode(writer.toString());
	}

	private static String encode(String value) throws Exception {
		// null values are sent as empty strings.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static void commitLog(String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(CSMasterHttp.URL_COMMIT_LOG).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.flush();
			out.close();
			// Reading the response code completes the request.
			LogUtil.e("libMaster", "commit log:" + conn.getResponseCode());
		} catch (Exception e) {
			LogUtil.e("libMaster", "commit log failed:" + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
