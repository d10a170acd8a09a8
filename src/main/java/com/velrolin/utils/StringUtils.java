package com.velrolin.utils;

public class StringUtils {

	/** Same digest as the one the gesture is stored with. */
	public static String getMD5(String str) {
		return com.android.core.utils.Text.StringUtils.getMD5(str);
	}
}
