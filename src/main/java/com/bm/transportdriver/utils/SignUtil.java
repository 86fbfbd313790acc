/*
 * Builds a request signature. Non-empty parameters other than sign and token are joined in key
 * order, then the API name and Constant.ENCRYPT_KEY are appended. The MD5 of that string is
 * returned as 32 lower-case hex characters.
 */
package com.bm.transportdriver.utils;

import com.bm.transportdriver.config.Constant;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignUtil {

	/**
	 * 按 key 顺序拼接 key=value&amp;（跳过 sign、token 以及空值），再拼上 api_name=接口名&amp;key=Constant.ENCRYPT_KEY，
	 * 取 UTF-8 字节的 MD5，32 位小写十六进制。
	 */
	public static String createSign(String apiName, TreeMap<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Because sign and token are skipped, a map that already holds them signs the same
				// as one without them. Empty values are dropped, so a key mapped to an empty value
				// signs the same as a missing key.
				if ("sign".equals(key) || "token".equals(key) || value == null || value.length() == 0) {
					continue;
				}
				sb.append(key).append('=').append(value).append('&');
			}
		}
		// Example: params {b=2, a=1} with apiName X give "a=1&b=2&api_name=X&key=" followed by the
		// key. When params is null or every entry is skipped, the string starts at api_name.
		sb.append("api_name=").append(apiName).append("&key=").append(Constant.ENCRYPT_KEY);

		byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(32);
		for (byte b : digest) {
			// Shifting and then masking with 0xF removes the sign extension of negative bytes, so
			// each byte gives exactly two hex digits. For example, byte -1 gives "ff".
			hex.append(Character.forDigit((b >> 4) & 0xF, 16));
			hex.append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString();
	}
}
