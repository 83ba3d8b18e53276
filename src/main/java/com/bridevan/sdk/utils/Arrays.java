package com.bridevan.sdk.utils;

/**
 * 数组工具
 */
public class Arrays {

	// 数组中是否有该值
	public static boolean contain(String[] arr, String value) {
		if (arr == null) {
			return false;
		}
		for (String s : arr) {
			// A null entry matches a null value; a null array gives false.
			if (s == null ? value == null : s.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
