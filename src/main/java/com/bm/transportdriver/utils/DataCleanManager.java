/*
 * Empties the internal and external cache directories, keeping the directories themselves.
 */
package com.bm.transportdriver.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：只删除内部 / 外部缓存目录里的内容，保留 SharedPreferences（登录信息）、数据库和文件。
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteChildren(context.getCacheDir());
		// This is null when external storage is unavailable; deleteChildren then returns at once.
		deleteChildren(context.getExternalCacheDir());
	}

	/** 删除目录下的所有内容，目录本身保留 */
	private static void deleteChildren(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first because File.delete fails on a non-empty directory;
				// failed deletes are ignored.
				deleteChildren(child);
			}
			child.delete();
		}
	}
}
