/*
 * Validates ID numbers of 15 or 18 characters. A regex checks the format first. The first two
 * digits must appear in PROVINCE_CODES, and the embedded birth date must be a real date from 1900
 * up to today. An 18-character number must also end with the check character taken from the
 * weighted sum of its first 17 digits.
 */
package com.bm.transportdriver.utils;

import java.util.Calendar;

/**
 * 身份证号校验
 */
public class StringUtil {

	/** 18 位身份证前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和对 11 取余后对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** 有效的省级行政区划代码（前两位） */
	private static final String PROVINCE_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/**
	 * 校验 15 位或 18 位身份证号：地区码、出生日期，18 位还校验末位校验码（x 大小写均可）。
	 */
	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		String id = idcard.trim();
		if (id.length() == 15) {
			// The digits-only check runs before any substring is parsed, so Integer.parseInt in
			// isDate never sees a non-digit.
			if (!id.matches("\\d{15}")) {
				return false;
			}
			// 15 位：6 位地区码 + yyMMdd（19xx 年）+ 3 位顺序码
			return isProvince(id.substring(0, 2))
					&& isDate("19" + id.substring(6, 12));
		}
		if (id.length() == 18) {
			if (!id.matches("\\d{17}[\\dxX]")) {
				return false;
			}
			if (!isProvince(id.substring(0, 2)) || !isDate(id.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			// Every character here is a known digit, so charAt(i) - '0' is 0 to 9. The 18th
			// character is left out because it may be X.
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// sum % 11 is 0 to 10 and indexes CHECK_CODES. Upper-casing lets a lower-case x match
			// the 'X' entry.
			return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
		}
		return false;
	}

	private static boolean isProvince(String code) {
		// The commas on both sides make only a whole entry match. The leading and trailing commas
		// of PROVINCE_CODES let the first and last entries match too.
		return PROVINCE_CODES.contains("," + code + ",");
	}

	/** yyyyMMdd 为真实存在且不晚于今天、不早于 1900 年的日期 */
	private static boolean isDate(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields so the date compares as midnight. Setting the first of
		// the month lets the day be checked against that month's real length, e.g. 29 for 2000-02
		// but only 28 for 1900-02.
		c.clear();
		c.set(year, month - 1, 1);
		if (day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		c.set(Calendar.DAY_OF_MONTH, day);
		// A birth date of today passes, and any later date fails.
		return !c.after(Calendar.getInstance());
	}
}
