/*
 * Device helpers. getIMEI tries the telephony device ID, falls back to ANDROID_ID and never
 * returns null. isInstall asks PackageManager whether a package is present.
 */
package com.bm.transportdriver.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备相关工具
 */
public class Tools {

	/**
	 * 设备号：TelephonyManager 的 IMEI，取不到（无权限、无电话模块）时用 ANDROID_ID，都没有返回 ""。
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			id = null;
		}
		// TextUtils.isEmpty covers both a null and an empty result from getDeviceId.
		if (TextUtils.isEmpty(id)) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}

	/** 是否安装了包名为 packageName 的应用 */
	public static boolean isInstall(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
