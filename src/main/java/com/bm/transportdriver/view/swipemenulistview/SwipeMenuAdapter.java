/*
 * Wraps the caller's adapter so every row ListView receives is a SwipeMenuLayout around the
 * caller's row view. getView unwraps a recycled layout, passes its inner view back to the caller
 * for reuse, and builds a menu at most once per layout from the list view's creator. Observers are
 * registered both with the wrapped adapter and with this wrapper's own observable, so
 * SwipeMenuListView can force rows to rebind without the caller's data changing.
 */
package com.bm.transportdriver.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装调用方的适配器: 每行返回 SwipeMenuLayout(行视图 + 菜单按钮条).
 * 其余一切(数量、条目、类型、数据变化通知)照原适配器.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final Context mContext;
    private final ListAdapter mAdapter;
    private final SwipeMenuListView mListView;
    private final DataSetObservable mObservable = new DataSetObservable();

    SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        mContext = context;
        mAdapter = adapter;
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that is not a SwipeMenuLayout is not reused; a new layout is built
        // instead.
        SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        View oldContent = layout != null ? layout.getContentView() : null;
        View content = mAdapter.getView(position, oldContent, parent);
        if (layout == null) {
            layout = new SwipeMenuLayout(mContext, content, mListView);
        } else {
            layout.setContentView(content);
            // A reused layout is closed so a menu opened for its old row does not show on the new
            // one.
            layout.closeMenu();
        }
        // A layout builds its menu once and keeps it. A creator set later only fills layouts that
        // still have no menu, on their next getView.
        if (layout.getMenu() == null && mListView.getMenuCreator() != null) {
            SwipeMenu menu = new SwipeMenu();
            mListView.getMenuCreator().create(menu);
            layout.setMenu(menu);
        }
        // Stored so a button click can report the data position bound to this layout.
        layout.setPosition(position);
        // Only a BaseSwipListAdapter can switch swiping off per row. For other adapters the layout
        // keeps its initial value, true.
        if (mAdapter instanceof BaseSwipListAdapter) {
            layout.setSwipEnable(((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
        }
        return layout;
    }

    void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registered on both, so the list hears the caller's own changes and this wrapper's
        // notifyDataSetChanged.
        mObservable.registerObserver(observer);
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
