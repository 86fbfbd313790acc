/*
 * Generic BaseAdapter for list rows. It keeps its own copy of the data, inflates layoutId for new
 * rows and calls Convert to bind every row, new or recycled. Subclasses look up row children
 * through Get, which caches them in the row's tag. Row events go to an optional IAdpBaseListener
 * set with setAdpListener, and the text and image helpers skip null views.
 */
package com.bm.transportdriver.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.transportdriver.utils.WidgetTools;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：按 layoutId 填充行布局，子类在 Convert 里绑定数据。
 * 数据会复制一份保存在适配器里，setDataList(null) 表示清空。
 * XAdapter 是它的薄子类（同一实现，保留各自的监听器名称）。
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	private final Context mCtx;
	private final int layoutId;
	/** 适配器持有的数据（调用方列表的副本） */
	protected List<T> mDataList = new ArrayList<T>();
	/** 图片加载 */
	protected FinalBitmap fb;
	/** 行内事件回调 */
	protected IAdpBaseListener mListener;

	public AdapterBase(Context ctx, List<T> list, int layoutId) {
		this.mCtx = ctx;
		this.layoutId = layoutId;
		// One FinalBitmap per adapter, used by setImageDisplay.
		this.fb = FinalBitmap.create(ctx);
		if (list != null) {
			// Copied, so later changes to the caller's list are not seen until setDataList is
			// called.
			mDataList.addAll(list);
		}
	}

	/** 绑定第 position 行的数据 */
	public abstract void Convert(int position, View convertView);

	/** 替换数据（null 即清空）并刷新 */
	public void setDataList(List<T> list) {
		// A new list is built and swapped in instead of clearing the old one, so the list passed
		// in is never changed here.
		List<T> data = new ArrayList<T>();
		if (list != null) {
			data.addAll(list);
		}
		mDataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		// No bounds check; positions are expected to come from getCount.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the data is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached; the list view
			// attaches it.
			convertView = LayoutInflater.from(mCtx).inflate(layoutId, parent, false);
		}
		// Convert runs for both new and recycled rows, so it has to set every field it shows or
		// values from an earlier row remain.
		Convert(position, convertView);
		return convertView;
	}

	/** ViewHolder：在行视图的 tag 里缓存 findViewById 的结果 */
	@SuppressWarnings("unchecked")
	public View Get(View convertView, int id) {
		Object tag = convertView.getTag();
		SparseArray<View> holder;
		// The row's tag is used as the view cache; any other tag already on the row is replaced.
		if (tag instanceof SparseArray) {
			holder = (SparseArray<View>) tag;
		} else {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// A missing id is cached as null, so the next call for it searches again.
			holder.put(id, child);
		}
		return child;
	}

	/** 空值安全地设置文字（"null" / null 显示为空） */
	public void SetText(TextView tv, String text) {
		if (tv != null) {
			WidgetTools.setText(tv, text);
		}
	}

	/** 加载网络图片 */
	public void setImageDisplay(ImageView iv, String url) {
		if (iv != null) {
			fb.display(iv, url);
		}
	}

	public void setAdpListener(IAdpBaseListener listener) {
		this.mListener = listener;
	}

	public interface IAdpBaseListener {
		/**
		 * @param key      事件类型（1 行点击，2 抢单，3 合同…）
		 * @param position 行号
		 * @param data     该行数据
		 */
		void onLazyAdpListener(int key, int position, Object data);
	}
}
