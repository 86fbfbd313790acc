/*
 * Turns an image Uri into a readable file path. File Uris give their path; content Uris first try
 * MediaStore's DATA column and otherwise copy the stream into the cache directory. Every failure
 * ends in null.
 */
package com.bm.transportdriver.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由图片 Uri 得到本地文件路径
 */
public class ImageUriUtils {

	/**
	 * file:// 直接取路径；content:// 先查 MediaStore 的 DATA 列，查不到（或文件不可读）时把内容复制到缓存目录再返回该文件路径。
	 * 都不行返回 null。
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a bare file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String path = queryDataColumn(context, uri);
			// A DATA path that cannot be read falls through to copying the content.
			if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
				return path;
			}
			return copyToCache(context, uri);
		}
		return null;
	}

	private static String queryDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndex returns -1 when the provider lacks the column, and that case
				// returns null.
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// 没有 DATA 列或无权限
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// A new file is created on every call, named by the current time and always ending in
			// .jpg whatever the content type; nothing here deletes it.
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of stream; only the len bytes filled by each read are
			// written.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			// Both streams are closed on every path, including the early null return.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
