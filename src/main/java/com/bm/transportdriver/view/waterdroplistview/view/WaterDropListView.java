/*
 * The refresh header is a bottom-aligned wrapper whose layout height follows the finger, divided
 * by OFFSET_RADIO. The footer stretches by growing its bottom padding. Both hint texts are chosen
 * by comparing those sizes with mRefreshHeight. mRefreshing and mLoading act as busy flags: each
 * start method refuses while either is set, and only stop clears them. Touch tracking uses raw
 * screen Y. Separately, the scroll listener starts a load when an upward scroll reaches the last
 * row.
 */
package com.bm.transportdriver.view.waterdroplistview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.transportdriver.R;

/**
 * 下拉刷新 / 上拉加载的 ListView.
 * 构造时加入唯一的刷新头部(位置 0, 平时不占高度; 下拉或刷新时露出"下拉刷新"等提示);
 * 在顶部向下拉过阈值后松手 → onRefresh.
 * setPullLoadEnable(true) 时加入"加载更多"脚部: 点击脚部、向上滑到底部或在底部继续上拉 → onLoadMore.
 * stop() 结束刷新与加载两种状态.
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this before it changes the header height or footer padding, so a
     * 180 px pull grows the header by 100 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final String HEADER_NORMAL = "下拉刷新";
    private static final String HEADER_READY = "松开刷新";
    private static final String HEADER_REFRESHING = "正在刷新...";
    private static final String FOOTER_NORMAL = "加载更多";
    private static final String FOOTER_READY = "松开载入更多";
    private static final String FOOTER_LOADING = "正在加载...";

    private IWaterDropListViewListener mListener;

    // 头部
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Current header height in px; 0 means collapsed.
     */
    private int mHeaderVisibleHeight;
    private int mRefreshHeight; // px, 拉过这个高度松手即刷新
    private boolean mRefreshing;

    // 脚部
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Extra space below the footer while it is being stretched; 0 when idle.
     */
    private int mFooterBottomPadding;
    private boolean mPullLoadEnable;
    /**
     * Tracks whether the footer is attached, so setPullLoadEnable adds or removes it only once.
     */
    private boolean mFooterAdded;
    private boolean mLoading;

    /**
     * -1 means no gesture is being tracked; the next MOVE then becomes the new start.
     */
    private float mLastY = -1;
    private float mDownY;
    private boolean mPulling;
    private int mTouchSlop;
    /**
     * Direction of the last non-zero move, read by onScroll.
     */
    private boolean mMovingUp;
    private int mScrollState = SCROLL_STATE_IDLE;

    public WaterDropListView(Context context) {
        super(context);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 60dp serves both as the release threshold and as the header height while refreshing.
        mRefreshHeight = dp2px(60);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Registered through super so the list is its own scroll listener and onScroll below sees
        // every scroll.
        super.setOnScrollListener(this);

        // ---- 头部: 外层高度随下拉变化, 内容贴底 ----
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.BOTTOM);
        // The wrapper starts at height 0; setHeaderHeight changes only this height during a pull.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // ListView 把高度为 0 的列表项当作 wrap_content 量, 所以空闲时把内容设为 GONE, 头部才真正不占地方
        LinearLayout headerContent = new LinearLayout(context);
        mHeaderContent = headerContent;
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setVisibility(View.GONE);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setId(R.id.waterdroplist_header_progressbar);
        mHeaderProgress.setVisibility(View.GONE);
        headerContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp2px(24), dp2px(24)));
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(HEADER_NORMAL);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderHint.setPadding(dp2px(8), 0, 0, 0);
        headerContent.addView(mHeaderHint);
        // The content keeps the full refresh height and is bottom-aligned, so a shorter wrapper
        // shows only its lower part.
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
        // Added in the constructor before anything else, so the header is always list position 0,
        // which onTouchEvent's top check relies on. It is not selectable.
        addHeaderView(mHeaderView, null, false);

        // ---- 脚部: 点击即加载更多 ----
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setId(R.id.waterdroplistview_footer_content);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int pad = dp2px(12);
        mFooterContent.setPadding(pad, pad, pad, pad);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setId(R.id.waterdroplistview_footer_progressbar);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp2px(24), dp2px(24)));
        mFooterHint = new TextView(context);
        mFooterHint.setId(R.id.waterdroplistview_footer_hint_textview);
        mFooterHint.setText(FOOTER_NORMAL);
        mFooterHint.setTextColor(Color.GRAY);
        mFooterHint.setPadding(dp2px(8), 0, 0, 0);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The whole footer is clickable; startLoadMore decides whether a tap starts a load.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    /**
     * 开/关上拉加载(脚部随之加入/移除).
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable && !mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        } else if (!enable && mFooterAdded) {
            removeFooterView(mFooterView);
            mFooterAdded = false;
        }
        // Re-applies the hint, keeping the loading text if a load is already running.
        setFooterState(mLoading);
    }

    /**
     * 结束刷新和加载更多.
     */
    public void stop() {
        if (mRefreshing) {
            mRefreshing = false;
        }
        // Collapses the header and resets the footer whichever of the two operations was running.
        setHeaderHeight(0);
        setHeaderState();
        mLoading = false;
        setFooterBottomPadding(0);
        setFooterState(false);
    }

    private void startRefresh() {
        // Refused while either operation is busy, so the listener gets one onRefresh per refresh
        // until stop.
        if (mRefreshing || mLoading) {
            return;
        }
        mRefreshing = true;
        // Holds the header open at the threshold height while refreshing.
        setHeaderHeight(mRefreshHeight);
        setHeaderState();
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Also needs the footer enabled; a tap or scroll that reaches here with it off does
        // nothing.
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        setFooterState(true);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights from pulling back up are clamped to 0, which collapses the header
        // fully.
        if (height < 0) {
            height = 0;
        }
        mHeaderVisibleHeight = height;
        mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState() {
        if (mRefreshing) {
            mHeaderHint.setText(HEADER_REFRESHING);
            mHeaderProgress.setVisibility(View.VISIBLE);
        } else {
            // Strictly greater than the threshold, matching the release check: at exactly
            // mRefreshHeight the hint stays at the normal text.
            mHeaderHint.setText(mHeaderVisibleHeight > mRefreshHeight ? HEADER_READY : HEADER_NORMAL);
            mHeaderProgress.setVisibility(View.GONE);
        }
    }

    private void setFooterState(boolean loading) {
        if (loading) {
            mFooterHint.setText(FOOTER_LOADING);
            mFooterProgress.setVisibility(View.VISIBLE);
        } else {
            // The footer stretch uses the same threshold as the header.
            mFooterHint.setText(mFooterBottomPadding > mRefreshHeight ? FOOTER_READY : FOOTER_NORMAL);
            mFooterProgress.setVisibility(View.GONE);
        }
    }

    private void setFooterBottomPadding(int padding) {
        if (padding < 0) {
            padding = 0;
        }
        mFooterBottomPadding = padding;
        mFooterView.setPadding(0, 0, 0, padding);
    }

    private boolean atBottom() {
        // getAdapter includes the header and any footer. With 10 data rows, the header and the
        // footer, the count is 12, so this is true once position 11, the footer, is visible.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start of every gesture here, because a child may consume the down before
        // onTouchEvent sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
            mDownY = ev.getRawY();
            mPulling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // No down was recorded, so this move becomes the start.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                    mDownY = ev.getRawY();
                }
                // Change since the previous event; positive means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (deltaY != 0) {
                    mMovingUp = deltaY < 0;
                }
                // Starts only when not already pulling, nothing is busy, the header row is the
                // first visible one, and the finger has moved more than the slop downward since
                // the down.
                if (!mPulling && !mRefreshing && !mLoading && getFirstVisiblePosition() == 0
                        && ev.getRawY() - mDownY > mTouchSlop) {
                    // 在顶部向下拉: 开始下拉刷新, 列表本身不再处理这次触摸(不滚动, 不触发条目点击)
                    mPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // A 36 px move down adds 20 px of height (36 / 1.8). Moving back up shrinks
                    // it, down to 0.
                    setHeaderHeight((int) (mHeaderVisibleHeight + deltaY / OFFSET_RADIO));
                    setHeaderState();
                    // Keeps the header, position 0, pinned at the top while its height changes.
                    setSelection(0);
                    return true;
                } else if (mPullLoadEnable && !mLoading && !mRefreshing && atBottom()
                        && (mFooterBottomPadding > 0 || deltaY < 0)) {
                    // 在底部继续上拉: 脚部下方留白变大
                    setFooterBottomPadding((int) (mFooterBottomPadding - deltaY / OFFSET_RADIO));
                    // The hint switches to the release text once the padding passes
                    // mRefreshHeight. The move still falls through to ListView.
                    setFooterState(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets so the next gesture's first move sets a new start.
                mLastY = -1;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mFooterBottomPadding > 0) {
                    // Only a real UP can trigger a load. For example, 200 px of padding against a
                    // 180 px threshold (60dp at density 3) loads.
                    boolean ready = up && mFooterBottomPadding > mRefreshHeight;
                    setFooterBottomPadding(0);
                    // The hint is reset before a possible startLoadMore switches it to the loading
                    // text.
                    setFooterState(mLoading);
                    if (ready) {
                        startLoadMore();
                    }
                }
                if (mPulling) {
                    mPulling = false;
                    // The header drops to 0 first; startRefresh then reopens it to the refresh
                    // height.
                    boolean ready = up && mHeaderVisibleHeight > mRefreshHeight;
                    setHeaderHeight(0);
                    setHeaderState();
                    if (ready) {
                        startRefresh();
                    }
                    // Consumed, because ListView already received a cancel for this gesture.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户向上滑动(或惯性滑动)到最后一行时自动加载更多
        if (mScrollState != SCROLL_STATE_IDLE && mMovingUp && mFooterAdded
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    private int dp2px(int dp) {
        // The result is truncated: 60dp at density 2.75 gives 165 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
