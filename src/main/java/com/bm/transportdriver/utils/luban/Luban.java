/*
 * Compresses one image file into a JPEG in the app cache directory. The builder methods only
 * record the source, gear and listener. launch copies those values, posts onStart to the main
 * thread, then decodes and writes on a new thread and posts onSuccess or onError back. The sample
 * size is the smallest power of two that brings the long edge to MAX_EDGE or below. Each output
 * goes to a new temp file.
 */
package com.bm.transportdriver.utils.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩：Luban.get(ctx).load(file).putGear(3).setCompressListener(l).launch()。
 * 在后台线程按采样率缩小到长边不超过 1280，以 JPEG 质量 60 写入缓存目录，
 * onStart / onSuccess / onError 都在主线程回调。
 */
public class Luban {

	/** 压缩后长边上限 */
	private static final int MAX_EDGE = 1280;
	/** JPEG 质量 */
	private static final int QUALITY = 60;

	private final Context mContext;
	private File mFile;
	private int mGear = 3;
	private OnCompressListener mListener;

	private Luban(Context context) {
		// Keeping the application context when one exists means the task holds no Activity while
		// the thread runs.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 每次返回新的压缩任务，互不影响 */
	public static Luban get(Context context) {
		return new Luban(context);
	}

	public Luban load(File file) {
		mFile = file;
		return this;
	}

	/** 压缩档次（只有一种压缩方式，档次仅记录） */
	public Luban putGear(int gear) {
		mGear = gear;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		mListener = listener;
		return this;
	}

	/** 开始压缩 */
	public void launch() {
		// Copying the fields into finals fixes the values for this run, so a later load or
		// setCompressListener affects only a later launch.
		final OnCompressListener listener = mListener;
		final File source = mFile;
		final File cacheDir = mContext.getCacheDir();
		final Handler main = new Handler(Looper.getMainLooper());
		// onStart is posted rather than called directly, so it runs on the main thread. It is
		// queued ahead of the result callbacks on the same Handler, so it runs first.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onStart();
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File result = compress(source, cacheDir);
					main.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onSuccess(result);
							}
						}
					});
				} catch (final Throwable e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onError(e);
							}
						}
					});
				}
			}
		}, "luban-compress").start();
	}

	/** 图片宽高 {width, height}，不解码像素；读不出时为 {0, 0} */
	public int[] getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// With inJustDecodeBounds set, only outWidth and outHeight are filled. A decode error
		// leaves them at -1, which Math.max turns into 0.
		return new int[] { Math.max(options.outWidth, 0), Math.max(options.outHeight, 0) };
	}

	private File compress(File source, File cacheDir) throws IOException {
		if (source == null || !source.isFile()) {
			throw new IOException("Image file not found: " + source);
		}
		int[] size = getImageSize(source.getAbsolutePath());
		int longEdge = Math.max(size[0], size[1]);
		if (longEdge <= 0) {
			throw new IOException("Not an image: " + source);
		}
		int sample = 1;
		// Example: for a 4000×3000 image, 4000/1 and 4000/2 exceed 1280 but 4000/4 = 1000 does
		// not. sample becomes 4, giving about 1000×750.
		while (longEdge / sample > MAX_EDGE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		if (bitmap == null) {
			throw new IOException("Cannot decode image: " + source);
		}
		// If the directory still does not exist, createTempFile throws an IOException that reaches
		// onError.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File out = File.createTempFile("luban_", ".jpg", cacheDir);
		OutputStream os = new FileOutputStream(out);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
				throw new IOException("Cannot write JPEG: " + out);
			}
			os.flush();
		} finally {
			os.close();
			bitmap.recycle();
		}
		return out;
	}
}
