/*
 * Base text adapter for WheelView: subclasses supply getItemsCount and getItemText, and this class
 * turns each index into a centred single-line TextView. It also holds a DataSetObservable, so a
 * WheelView registered through registerDataSetObserver is told to rebuild whenever
 * notifyDataChangedEvent is called.
 */
package cn.welraro.wheel.widget.views.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字条目的滚轮适配器基类: 子类只需给出条目数和每项的文字.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 条目文字大小(sp) */
    public static final int DEFAULT_TEXT_SIZE = 18;
    /** 条目文字颜色 */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    protected Context context;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第 index 项的文字.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices return null, and WheelView then puts a blank View in that row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A TextView passed as convertView is reused, and anything else gets a new view; WheelView
        // always passes null, so every rebuild creates fresh views.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : createTextView();
        CharSequence text = getItemText(index);
        // Null text is shown as empty.
        tv.setText(text == null ? "" : text);
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : createTextView();
        // Padding rows are real TextViews with the same size, so they keep the same height and
        // style as data rows.
        tv.setText("");
        return tv;
    }

    private TextView createTextView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        // Only the default colour; WheelView sets the colour per row to mark the centre.
        tv.setTextColor(DEFAULT_TEXT_COLOR);
        tv.setSingleLine(true);
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 数据变化后通知滚轮刷新.
     */
    protected void notifyDataChangedEvent() {
        // Notifies every registered observer, and an attached WheelView responds by rebuilding all
        // its rows.
        observable.notifyChanged();
    }
}
