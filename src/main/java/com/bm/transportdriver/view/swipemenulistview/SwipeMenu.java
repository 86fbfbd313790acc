/*
 * Keeps one row's buttons in the order they were added; that order is the button order on screen
 * and the index reported on click.
 */
package com.bm.transportdriver.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 若干 SwipeMenuItem, 由 SwipeMenuCreator.create 填充.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
