/*
 * A FrameLayout that holds the content view at index 0 at full width, with the menu strip pinned
 * to the right edge and kept GONE while closed. Sliding uses translationX alone: the content moves
 * left by the offset, and the strip starts one menu width to the right and moves in by the same
 * amount, so the two edges stay together. SwipeMenuListView calls swipe, openMenu and closeMenu
 * from touch events. SwipeMenuAdapter supplies the content, menu and position each time the row is
 * bound. Button clicks go back to the list view with the button's index.
 */
package com.bm.transportdriver.view.swipemenulistview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView 的一行: 原来的行视图 + 右侧一排菜单按钮.
 * 菜单平时隐藏, 横向左滑时行视图左移、菜单从右侧露出.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView mListView;
    private View mContentView;
    private SwipeMenu mMenu;
    private LinearLayout mMenuView;
    private int mPosition;
    private boolean mOpen;
    private boolean mSwipEnable = true;

    SwipeMenuLayout(Context context, View contentView, SwipeMenuListView listView) {
        super(context);
        mListView = listView;
        setContentView(contentView);
    }

    void setContentView(View contentView) {
        // Rebinding the same view does nothing, so reuse costs no remove and re-add.
        if (contentView == mContentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        // Detaches the view from any old parent first, because addView throws for a view that
        // already has one.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ViewGroup.LayoutParams old = contentView.getLayoutParams();
        // Keeps a fixed positive height from the caller's params. MATCH_PARENT, WRAP_CONTENT or 0
        // become wrap content.
        int h = old != null && old.height > 0 ? old.height : LayoutParams.WRAP_CONTENT;
        // Index 0 keeps the content beneath the menu strip, which is added later.
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, h));
    }

    /**
     * 用 creator 生成的菜单建立按钮条(每行只建一次).
     */
    void setMenu(SwipeMenu menu) {
        // A new menu replaces the previous strip instead of stacking a second one.
        if (mMenuView != null) {
            removeView(mMenuView);
        }
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            mMenuView.addView(createItemView(items.get(i), i));
        }
        // Starts hidden; closeMenu then also resets both offsets and mOpen.
        mMenuView.setVisibility(GONE);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.TOP));
        closeMenu();
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER);
        // Default button width is 90dp, for example 270 px at density 3.
        int width = item.getWidth() > 0 ? item.getWidth() : dp2px(90);
        parent.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        if (item.getBackground() != null) {
            parent.setBackground(item.getBackground());
        }
        if (item.getIcon() != 0) {
            Drawable icon = null;
            try {
                icon = getContext().getResources().getDrawable(item.getIcon());
            } catch (Resources.NotFoundException e) {
                // 图标只是装饰, 找不到时只显示按钮本身
            }
            if (icon != null) {
                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(icon);
                parent.addView(iv);
            }
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView tv = new TextView(getContext());
            tv.setText(item.getTitle());
            tv.setGravity(Gravity.CENTER);
            if (item.getTitleSize() > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            parent.addView(tv);
            parent.setContentDescription(item.getTitle());
        }
        parent.setClickable(true);
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the item's place in the menu's list, matching the order of addMenuItem
                // calls.
                mListView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        return parent;
    }

    /** 原来的行视图 */
    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    /** 本行在数据中的下标(不含列表头部) */
    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    public boolean isOpen() {
        return mOpen;
    }

    void setSwipEnable(boolean enable) {
        mSwipEnable = enable;
    }

    boolean canSwipe() {
        // Swiping needs the row enabled and at least one button in the strip.
        return mSwipEnable && mMenuView != null && mMenuView.getChildCount() > 0;
    }

    int getMenuWidth() {
        if (mMenuView == null) {
            return 0;
        }
        int w = 0;
        for (int i = 0; i < mMenuView.getChildCount(); i++) {
            // Sums the widths set in createItemView instead of measured widths, so the value is
            // known before layout. Two default buttons at density 3 give 540.
            w += mMenuView.getChildAt(i).getLayoutParams().width;
        }
        return w;
    }

    /**
     * 跟随手指: offset 为行视图的横向位移(负数向左), 限制在 [-菜单宽度, 0].
     */
    void swipe(float offset) {
        if (mMenuView == null) {
            return;
        }
        int menuWidth = getMenuWidth();
        // Clamps to [-menuWidth, 0]. With menuWidth 540, an offset of -200 shows the strip, moves
        // the content to -200 and the strip to +340, so the strip's left edge meets the content's
        // right edge; +50 becomes 0 and hides the strip.
        if (offset > 0) {
            offset = 0;
        }
        if (offset < -menuWidth) {
            offset = -menuWidth;
        }
        mMenuView.setVisibility(offset < 0 ? VISIBLE : GONE);
        mContentView.setTranslationX(offset);
        mMenuView.setTranslationX(menuWidth + offset);
    }

    /** 露出菜单 */
    public void openMenu() {
        if (mMenuView == null) {
            return;
        }
        // Opening always snaps to the full menu width.
        swipe(-getMenuWidth());
        mOpen = true;
    }

    /** 收起菜单 */
    public void closeMenu() {
        if (mContentView != null) {
            mContentView.setTranslationX(0);
        }
        if (mMenuView != null) {
            mMenuView.setTranslationX(0);
            mMenuView.setVisibility(GONE);
        }
        mOpen = false;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
