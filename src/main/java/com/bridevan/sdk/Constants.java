package com.bridevan.sdk;

public class Constants {
	/* 游戏主XML配置信息*/
	public static final String APP_GAME_NAME="FD_Game_Application";
	/* 处理 融渠道主XML信息*/
	public static final String APP_PROXY_NAME="FD_APPLICATION_PROXY_NAME";
	/* 游戏AppID*/
	public static final String FD_APPID="FD_APPID";
	/* 游戏Key*/
	public static final String FD_APPKEY="FD_APPKEY";
	/* 游戏渠道ID*/
	public static final String FD_Channel = "FD_Channel";
	/* 游戏逻辑渠道ID*/
	public static final String FD_Logic_Channel = "FD_Logic_Channel";
	/* 游戏方向信息*/
	public static final String FD_ORIENTATION = "FD_ORIENTATION";
	/* SDK 版本号*/
	public static final String FD_SDK_VERSION_CODE = "FD_SDK_VERSION_CODE";
	/* SDK 服务器回调地址 */
	public static final String FD_AUTH_URL = "FD_AUTH_URL";
	/* 默认包名 */
	public static final String DEFAULT_PKG_NAME = "com.bridevan.sdk";

	/* 插件类型：user */
	public static final int PLUGIN_TYPE_USER = 1;
	/* 插件类型：pay */
	public static final int PLUGIN_TYPE_PAY = 2;
	/* 插件类型：push */
	public static final int PLUGIN_TYPE_PUSH = 3;
	/* 插件类型：share */
	public static final int PLUGIN_TYPE_SHARE = 4;
	/* 插件类型：analytics*/
	public static final int PLUGIN_TYPE_ANALYTICS = 5;
	/* 插件类型：download*/
	public static final int PLUGIN_TYPE_DOWNLOAD = 6;
}
