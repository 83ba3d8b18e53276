/*
 * Collects device, network, carrier, locale, screen and package information for the SDK, mostly by
 * querying Android system services and Build fields, and returns each value as a string or int.
 * Most methods are static and stateless. The exception is getScreenResolution, which stores the
 * screen size in sScreenWidth and sScreenHeigth. getScale, getWidth and getHeight read those
 * fields and throw until it has run with a non-zero size. Failures are usually caught and turned
 * into a fallback value such as "", "000", 1, null or the passed package name, though some lookups
 * let exceptions reach the caller.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 获取手机相关信息工具类
 */
public class DevicesUtil {
	// 随机设备号
	private static final String RANDOM_DEVICE_ID = "random_device_id";
	// vps版本号
	private static final String VPS_VERSION = "01.01.01";
	// SharedPreferences中的键
	private static final String SHAREDPREFERENCES_RANDOM_DEVICE_ID = "randomdeviceid";
	// 设备唯一标识符的默认值
	public static final String DEFAULT_RANDOM_DEVICE_ID = "0000000000000000";
	// 字符串的最大长度
	private static final int STRING_LENGTH = 255;
	// 字符串的builder长度
	private static final int BUILDER_LENGTH = 64;

	/**
	 * 获取当前的网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String buildNetworkState(Context context) {
		// Stays empty only when an exception is thrown before any branch assigns a value, for
		// example when no ConnectivityManager is returned and the next call throws a
		// NullPointerException that the catch absorbs.
		String networkState = "";
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
			// Only Wi-Fi and mobile connections get a name; no active network, or any other
			// connection type, falls through to the final else and yields "0".
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkState = "wifi";
			} else if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The subtype is only consulted for mobile connections; LTE is grouped with the 3G
				// codes under one label.
				switch (activeNetInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkState = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkState = "3G/4G";
					break;
				// Any mobile subtype not listed above, including newer radio types, ends up here.
				default:
					networkState = "未知";
					break;
				}
			} else {
				networkState = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkState;
	}

	/**
	 * 获取Android ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		// Java assertions are off unless explicitly enabled, so a null context normally fails on
		// the next line with a NullPointerException instead.
		assert context != null;
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 获取当前进程的名称
	 * 
	 * @param context
	 * @return 进程的名称
	 */
	public static String getAppProcessName(Context context) {
		String processName = "";
		// Finds this process by matching its own pid against the running-process list; if no entry
		// matches, the empty string is returned.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}
		return processName;
	}

	/**
	 * 获取应用签名
	 * 
	 * @param context
	 *            Context
	 * @param applicationId
	 *            应用包名
	 * @return 签名字符串，获取失败时返回传入的包名
	 */
	public static String getAppSignature(final Context context,
			String applicationId) {
		// The package name is returned unchanged when the package cannot be found; otherwise the
		// first signature is returned as its character string.
		String sign = applicationId;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(applicationId,
							PackageManager.GET_SIGNATURES);
			sign = packageInfo.signatures[0].toCharsString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * 获取手机运营商
	 * 
	 * @param context
	 * @return int 1移动 2 联通 3电信
	 */
	public static int getCarrierType(Context context) {
		// Stays -1 when there is no SIM operator code or it starts with none of the listed codes.
		int carrerType = -1;
		String simOperator = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (simOperator != null) {
			if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
				// 中国移动
				carrerType = 1;
			} else if (simOperator.startsWith("46001")) {
				// 中国联通
				carrerType = 2;

			} else if (simOperator.startsWith("46003")) {
				// 中国电信
				carrerType = 3;
			}
		}
		return carrerType;
	}

	/**
	 * 运营商类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getCnUser(Context context) {
		// Returns "000" when the context is null or the lookup throws; otherwise it returns the
		// raw operator code, which may be empty.
		String simOperator = "000";
		try {
			if (context != null) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				simOperator = telephonyManager.getSimOperator();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return simOperator;
	}

	/**
	 * 获取当前Activity名称
	 * 
	 * @param context
	 * @return
	 */
	private static String getCurrentActivityName(final Context context) {
		// Reads only the single most recent task and returns the class name of its top activity.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return cn.getClassName();
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getDisplay(Context context) {
		// Formats the default display's size as width*height, for example "1080*1920". Unlike
		// getScreenResolution, it does not update the static size fields.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 屏幕高度 */
	public static int sScreenHeigth = 0;
	/** 屏幕宽度 */
	public static int sScreenWidth = 0;

	/**
	 * 按高缩放
	 * 
	 * @param size
	 *            设计图上对应的高度
	 * @return size缩放比例后的对应高度
	 */
	public static float getHeight(float size) {
		// Requires getScreenResolution to have stored a non-zero height first. The design height
		// is 1280, so on a 1920-pixel-high screen a size of 100 becomes 1920*100/1280 = 150.
		if (sScreenHeigth == 0) {
			throw new RuntimeException("ScreenUtils not init");
		}
		return ((sScreenHeigth * size) / 1280);
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// Returns "" when there is no TelephonyManager or when reading the device id throws a
		// SecurityException.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm != null ? tm.getDeviceId() : "";
		} catch (SecurityException e) {
			// Android 10及以上不允许普通应用读取设备号
			return "";
		}
	}

	/**
	 * 根据Build各字段长度生成的设备标识
	 * 
	 * @return
	 */
	public static String getPUID() {
		// Produces "35" followed by 13 digits, each the length of one Build field modulo 10, so
		// the result is always 15 digits long. A 7-character BOARD contributes 7, and a
		// 12-character MODEL contributes 2.
		return new StringBuilder(32)
				.append("35")
				.append(Build.BOARD.length() % 10)
				.append(Build.BRAND.length() % 10)
				.append(Build.CPU_ABI.length() % 10)
				.append(Build.DEVICE.length() % 10)
				.append(Build.DISPLAY.length() % 10)
				.append(Build.HOST.length() % 10).append(Build.ID.length() % 10)
				.append(Build.MANUFACTURER.length() % 10)
				.append(Build.MODEL.length() % 10)
				.append(Build.PRODUCT.length() % 10)
				.append(Build.TAGS.length() % 10)
				.append(Build.TYPE.length() % 10)
				.append(Build.USER.length() % 10).toString();
	}

	/**
	 * 获取当前设备的IP地址
	 * 
	 * @return
	 */
	public static String getPhoneIp() {
		try {
			// Scans interfaces and their addresses in enumeration order and returns the first
			// non-loopback IPv4 address. It returns "" when none is found or when any exception is
			// thrown.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机拨号号码
	 * 
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		// No exception is caught here, so a failure from the telephony service reaches the caller.
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	/**
	 * 获取PSDN的IP地址
	 * 
	 * @return
	 */
	public static String getPsdnIp() {
		// Uses the same scan as getPhoneIp, so both return the same address.
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 按宽度缩放
	 * 
	 * @param size
	 *            设计图上对应的宽度
	 * @return size缩放比例后的对应宽度
	 */
	public static float getScale(float size) {
		// Requires getScreenResolution to have stored a non-zero width first. The design width is
		// 720, so on a 1080-pixel-wide screen a size of 100 becomes 1080*100/720 = 150.
		if (sScreenWidth == 0) {
			throw new RuntimeException("ScreenUtils not init");
		}
		return ((sScreenWidth * size) / 720);
	}

	/**
	 * 获取手机屏幕分辨率（宽*高），同时记录屏幕宽高
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenResolution(Context context) {
		// Stores the size read from the resources' metrics into the static fields used by getScale
		// and getHeight.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			sScreenWidth = dm.widthPixels;
			sScreenHeigth = dm.heightPixels;
		} else {
			// When the resources give no metrics and the context is not an Activity, the fields
			// keep their previous values, which are "0*0" before any successful call.
			if (context instanceof Activity) {
				DisplayMetrics metric = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(metric);
				sScreenWidth = metric.widthPixels;
				sScreenHeigth = metric.heightPixels;
			}
		}
		return sScreenWidth + "*" + sScreenHeigth;
	}

	/**
	 * 获取手机操作系统版本
	 * 
	 * @return
	 */
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取当前应用的版本号，获取失败时返回1
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Falls back to 1 when the package lookup fails for any reason.
		int versionCode = 1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取vps信息
	 * 
	 * @return
	 */
	public static String getVps(Context context, String gameId) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Joins '#'-separated fields. With model "X", gameId "7" and a 720x1280 screen, it builds
		// "1#Android#X#7#166#720_1280#01.01.00".
		String vps = new StringBuilder(BUILDER_LENGTH).append("1#")
				.append("Android#").append(Build.MODEL + "#").append(gameId + "#")
				.append("166#").append(width + "_" + height + "#")
				.append("01.01.00").toString();
		try {
			// URL-encoding turns each '#' into "%23". If UTF-8 is rejected, the unencoded string
			// is returned.
			vps = URLEncoder.encode(vps, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return vps;
	}

	/**
	 * 按宽度缩放
	 * 
	 * @param size
	 *            设计图上对应的宽度
	 * @return size缩放比例后的对应宽度
	 */
	public static float getWidth(float size) {
		// Only delegates, so it has the same preconditions and result as getScale.
		return getScale(size);
	}

	/**
	 * 判断是否为中国用户
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCnUser(Context context) {
		// Returns false when the context is null.
		boolean result = false;
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean simready = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
			String simOperator = telephonyManager.getSimOperator();
			// Without a ready SIM or an operator code, the decision falls back to whether the
			// default locale's country contains "CN".
			if (!simready || TextUtils.isEmpty(simOperator)) {
				if (Locale.getDefault().getCountry() != null
						&& Locale.getDefault().getCountry().contains("CN")) {
					result = true;
				} else {
					result = false;
				}
			} else {
				// With a usable SIM, only the operator code prefix decides. The locale is ignored,
				// so a SIM with code "46001" gives true even under a non-Chinese locale.
				if (simOperator.startsWith("460")) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 返回语言_国家代码
	 * 
	 * @param context
	 * @return
	 */
	public static String language(Context context) {
		java.util.Locale locale = null;
		String countries = null;
		// The check is always true here, so the default locale is always used.
		if (locale == null) {
			locale = Locale.getDefault();
		}

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// A non-empty SIM country is combined with the locale language, so language "zh"
				// and SIM country "CN" give "zh_cn". Any Throwable from telephony is ignored, and
				// the locale fallback below is used instead.
				countries = tm.getSimCountryIso();
				if (countries != null && !countries.equals(""))
					countries = String
							.format("%s_%s", locale.getLanguage()
									.toLowerCase(), countries.toLowerCase());
			}
		} catch (Throwable t) {
		}

		// Falls back to the locale's own language and country, for example "en_us".
		if (countries == null || countries.equals("")) {
			countries = String.format("%s_%s", locale.getLanguage()
					.toLowerCase(), locale.getCountry().toLowerCase());
		}

		return countries == null ? "error" : countries;
	}

	/**
	 * 返回国家代码
	 * 
	 * @param context
	 * @return
	 */
	public static String local(Context context) {
		java.util.Locale locale = null;
		String countries = null;
		if (locale == null) {
			locale = Locale.getDefault();
		}

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// The SIM country is returned as the service gives it, without lowercasing; only
				// the locale fallback below is lowercased.
				countries = tm.getSimCountryIso();
			}
		} catch (Throwable t) {
		}

		// When there is no SIM country, the default locale country is used; for example, Locale.US
		// gives "us".
		if (countries == null || countries.equals("")) {
			countries = locale.getCountry().toLowerCase();
		}

		return countries == null ? "error" : countries;
	}

	/**
	 * 返回手机运营商
	 * 
	 * @param context
	 * @return
	 */
	public static String phoneCarrierName(Context context) {

		// Returns the registered network's operator name. Nothing guards against a missing
		// TelephonyManager.
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperatorName();
	}

	/**
	 * 获取应用程序权限
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public String[] getAllPermissions(Context context, String packageName) {
		// Instance method, so callers need a DevicesUtil instance. It returns null when the
		// package is not installed.
		String[] strPermissions = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			strPermissions = packageInfo.requestedPermissions;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return strPermissions;
	}

	/**
	 * 获取应用程序icon
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public Drawable getAppIcon(Context context, String packageName) {
		// Returns null when the package is not installed.
		Drawable drawable = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(packageName, 0);
			drawable = applicationInfo.loadIcon(packageManager);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 获取应用程序名称，获取失败时返回传入的包名
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public String getAppName(Context context, String packageName) {
		// Returns the installed app's label, or the package name itself when the package is not
		// installed.
		String appName = packageName;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(packageName, 0);
			appName = applicationInfo.loadLabel(packageManager).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获取应用程序版本号，获取失败时返回传入的包名
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public String getAppVersion(Context context, String packageName) {
		// Returns the versionName string, not the numeric code, and falls back to the package name
		// when the package is not installed.
		String version = packageName;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			version = packageInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
