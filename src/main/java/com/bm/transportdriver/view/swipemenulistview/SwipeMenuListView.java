/*
 * Follows one touch gesture at a time. handleDown picks the swipeable row under the finger and
 * closes any other open row. Once horizontal travel passes both the touch slop and the vertical
 * travel, the list takes the gesture, cancels its own scroll and click handling, and feeds the
 * offset to that row. On release the row snaps open if it was dragged past half its menu width,
 * and closes otherwise. mOpenView remembers the one open row so a later touch elsewhere, or a menu
 * click, can close it.
 */
package com.bm.transportdriver.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑删除的 ListView: 每行横向左滑露出 SwipeMenuCreator 生成的菜单按钮,
 * 点按钮回调 OnMenuItemClickListener(数据下标(不含头部), 菜单, 按钮下标);
 * 回调返回 false 时收起菜单.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Kept so setMenuCreator can make bound rows fetch their menus again.
     */
    private SwipeMenuAdapter mSwipeAdapter;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * -menuWidth when the touched row was already open, so a drag continues from the open position
     * instead of jumping.
     */
    private float mStartOffset;
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mSwipeAdapter = adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this);
        // Rows from the previous adapter are forgotten so no stale layout is closed or swiped.
        mOpenView = null;
        mTouchView = null;
        super.setAdapter(mSwipeAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        if (mSwipeAdapter != null) {
            // 已经显示的行重新取一次, 以便带上菜单
            mSwipeAdapter.notifyDataSetChanged();
        }
    }

    SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 菜单按钮被点击(由 SwipeMenuLayout 调用).
     */
    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // The menu closes unless the listener returns true.
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        if (!keepOpen) {
            layout.closeMenu();
            if (mOpenView == layout) {
                mOpenView = null;
            }
        }
    }

    private void handleDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mTouchView = null;
        // pointToPosition counts headers, so it is turned into a child index by subtracting the
        // first visible position.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position != INVALID_POSITION) {
            View child = getChildAt(position - getFirstVisiblePosition());
            // Header and footer views are not SwipeMenuLayout, so they never swipe.
            if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).canSwipe()) {
                mTouchView = (SwipeMenuLayout) child;
            }
        }
        mStartOffset = mTouchView != null && mTouchView.isOpen() ? -mTouchView.getMenuWidth() : 0;
        // 按在别的行上时收起已打开的菜单
        if (mOpenView != null && mOpenView != mTouchView) {
            mOpenView.closeMenu();
            mOpenView = null;
        }
    }

    private boolean shouldStartSwipe(MotionEvent ev) {
        if (mTouchView == null) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // With a slop of 24, dx 30 and dy 10 starts a swipe; dx 30 and dy 40 leaves the gesture to
        // ListView's vertical scroll.
        return dx > mTouchSlop && dx > dy;
    }

    private void cancelSuperTouch(MotionEvent ev) {
        // A synthetic cancel makes ListView drop its pressed state and pending long press, so no
        // item click fires after the swipe.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && shouldStartSwipe(ev)) {
                    mSwiping = true;
                    // Taking the gesture from the child rows sends the following moves to
                    // onTouchEvent below.
                    return true;
                }
                break;
            default:
                break;
        }
        // Keeps intercepting for the rest of a swipe.
        return super.onInterceptTouchEvent(ev) || mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down can reach both handlers; running handleDown twice for one down gives the
                // same result.
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Also starts a swipe for moves that come straight to the list, when no child took
                // the down.
                if (!mSwiping && shouldStartSwipe(ev)) {
                    mSwiping = true;
                    cancelSuperTouch(ev);
                }
                if (mSwiping) {
                    // With an open 540 px menu, mStartOffset is -540, so a 100 px move to the
                    // right calls swipe(-440).
                    mTouchView.swipe(mStartOffset + ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    float offset = mStartOffset + ev.getX() - mDownX;
                    // Only a real UP can open a row; CANCEL always closes. With a 540 px menu,
                    // ending at -300 (past -270) opens it, and -250 closes it.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && offset < -mTouchView.getMenuWidth() / 2f) {
                        mTouchView.openMenu();
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.closeMenu();
                        if (mOpenView == mTouchView) {
                            mOpenView = null;
                        }
                    }
                    // Consumed, so ListView never sees the end of a swipe as a tap.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
