/*
 * Returns false for null; otherwise the whole string must match, so surrounding spaces or a
 * leading + fail.
 */
package com.bm.transportdriver.utils;

/**
 * 字符串校验
 */
public class StringUtils {

	/** 手机号：以 1 开头的 11 位数字 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
