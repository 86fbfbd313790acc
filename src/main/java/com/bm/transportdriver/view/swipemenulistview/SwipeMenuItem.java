/*
 * Plain description of one menu button, read by SwipeMenuLayout when it builds the button strip;
 * it creates no views.
 */
package com.bm.transportdriver.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮的描述(不是 View): 背景, 宽度(px), 文字, 文字颜色/大小(sp), 图标.
 */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * In px; 0 or less makes SwipeMenuLayout use 90dp.
     */
    private int width;
    private String title;
    /**
     * Passed straight to setTextColor, so the default 0 gives fully transparent text.
     */
    private int titleColor;
    /**
     * In sp; 0 or less keeps the TextView's default size.
     */
    private int titleSize;
    /**
     * Drawable resource id; 0 means no icon.
     */
    private int iconRes;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }

    public int getIcon() {
        return iconRes;
    }
}
