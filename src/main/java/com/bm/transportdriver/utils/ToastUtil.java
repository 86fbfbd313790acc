/*
 * Shows a short toast and replaces a null message with an empty string before Toast.makeText
 * receives it.
 */
package com.bm.transportdriver.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}
}
