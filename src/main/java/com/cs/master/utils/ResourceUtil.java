package com.cs.master.utils;

import android.content.Context;

/**
 * 按名字取资源id
 */
public class ResourceUtil {

	/**
	 * Looks up the name in the app's own package; an unknown name gives 0, not an exception.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}
}
