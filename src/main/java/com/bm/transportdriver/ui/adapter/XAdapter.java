/*
 * Adds an IAdapterListener callback on top of AdapterBase; subclasses report row events through
 * listener, which stays null until setAdapterListener is called.
 */
package com.bm.transportdriver.ui.adapter;

import android.content.Context;

import com.bm.transportdriver.base.AdapterBase;

import java.util.List;

/**
 * 与 AdapterBase 同一实现，只是回调用 listener / IAdapterListener / setAdapterListener 这组名称。
 */
public abstract class XAdapter<T> extends AdapterBase<T> {

	/** 行内事件回调 */
	protected IAdapterListener listener;

	public XAdapter(Context ctx, List<T> list, int layoutId) {
		super(ctx, list, layoutId);
	}

	public void setAdapterListener(IAdapterListener listener) {
		this.listener = listener;
	}

	public interface IAdapterListener {
		/**
		 * @param key      事件类型
		 * @param position 行号
		 * @param data     该行数据
		 */
		void onAdapterListener(int key, int position, Object data);
	}
}
