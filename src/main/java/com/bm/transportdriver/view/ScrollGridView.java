/*
 * Adds nothing of its own beyond the two constructors, so anything using this name behaves exactly
 * like MyGridView.
 */
package com.bm.transportdriver.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 MyGridView 相同(全高 GridView), 保留调用方使用的名字.
 */
public class ScrollGridView extends MyGridView {

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
