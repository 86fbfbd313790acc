/*
 * Stores and reads string values in one private SharedPreferences file, with USER_PHONE and
 * PASS_WORD as the keys this class defines. Each call reopens the file by name through getPrefs
 * instead of caching it.
 */
package com.bm.transportdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.transportdriver.app.AppData;

/**
 * SharedPreferences 工具类，文件名为 AppData.APP_SHARED_NAME。
 */
public class PreferenceUtils {

	/** 登录手机号 */
	public static final String USER_PHONE = "user_phone";
	/** 登录密码 */
	public static final String PASS_WORD = "pass_word";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(AppData.APP_SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static String getPrefString(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// commit() writes synchronously, so a getPrefString made right after this call returns the
		// new value.
		getPrefs(context).edit().putString(key, value).commit();
	}
}
