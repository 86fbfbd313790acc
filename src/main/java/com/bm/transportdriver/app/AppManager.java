/*
 * Process-wide singleton list of open activities in registration order, the last one being the
 * top. Activities add and remove themselves. onFinish pops and finishes only the top one,
 * finishAll takes a snapshot, empties the list and finishes from the top down, and Kill does that
 * before ending the process. List access is synchronized on the instance, while finish() calls run
 * outside the lock.
 */
package com.bm.transportdriver.app;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：BaseActivity 在 onCreate 注册、onDestroy 注销。
 * onFinish() 关闭最上层（最后注册）的页面，Kill() 关闭全部页面并结束进程。
 */
public class AppManager {

	private static AppManager instance;

	/** 按注册顺序保存，最后一个即最上层页面 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	/**
	 * Creates the single instance on first use; the second null check inside the lock stops two
	 * threads from both creating one.
	 */
	public static AppManager Manager() {
		if (instance == null) {
			synchronized (AppManager.class) {
				if (instance == null) {
					instance = new AppManager();
				}
			}
		}
		return instance;
	}

	/** 注册页面（BaseActivity.onCreate） */
	public synchronized void addActivity(Activity activity) {
		// Null and duplicates are ignored, so an activity appears at most once.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 注销页面（BaseActivity.onDestroy） */
	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭当前（最上层已注册）页面。页面立即出栈，所以连续两次调用会依次关闭两个页面。
	 */
	public void onFinish() {
		Activity top = null;
		synchronized (this) {
			if (!activities.isEmpty()) {
				top = activities.remove(activities.size() - 1);
			}
		}
		// An activity that is already finishing is not finished again.
		if (top != null && !top.isFinishing()) {
			top.finish();
		}
	}

	/** 关闭所有页面 */
	private void finishAll() {
		List<Activity> all;
		synchronized (this) {
			// Copying and clearing under the lock means removeActivity calls caused by finish
			// cannot change the list being walked.
			all = new ArrayList<Activity>(activities);
			activities.clear();
		}
		// 自上而下依次关闭
		for (int i = all.size() - 1; i >= 0; i--) {
			Activity activity = all.get(i);
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用：关闭所有页面后结束本进程。
	 */
	public void Kill() {
		finishAll();
		// Runs right after the finish() requests, so the process ends without waiting for the
		// activities' destroy callbacks.
		Process.killProcess(Process.myPid());
	}
}
