/*
 * Resolves the image directory, preferring the app's external files directory and falling back to
 * internal storage.
 */
package com.bm.transportdriver.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtil {

	/**
	 * 图片目录（拍照输出等）：外部私有目录下的 images，没有外部存储时用内部 files 目录；目录不存在时创建。
	 */
	public static File getImageDownloadDir(Context context) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, "images");
		// Falls back only when creating the directory fails; the fallback directory is returned
		// even if its own mkdirs returns false.
		if (!dir.exists() && !dir.mkdirs()) {
			// 外部目录不可写时退回内部目录
			dir = new File(context.getFilesDir(), "images");
			dir.mkdirs();
		}
		return dir;
	}
}
