/*
 * Vertical wheel picker built from plain child views. rebuild removes every child and asks the
 * adapter for visibleItems rows centred on currentItem, padding past the ends with empty rows
 * unless the wheel is cyclic. Touch handling keeps a fractional scrollingOffset, applied as
 * translationY to all rows. Each full row dragged becomes a step through moveBy and
 * setCurrentItem, which rebuilds and notifies change listeners. On release the leftover offset
 * plus any fling is rounded to whole rows, and adapter data changes also trigger rebuild.
 */
package cn.welraro.wheel.widget.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.welraro.wheel.widget.views.adapters.WheelViewAdapter;

/**
 * 滚轮选择器: 竖直排列 visibleItems 个条目, 中间一行是当前条目(上下有分隔线、文字加深).
 * 上下拖动(或快速甩动)按条目切换, 轻点其它条目即选中它.
 * setCurrentItem 通知 OnWheelChangedListener; 一次拖动/点选的开始与结束通知 OnWheelScrollListener.
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Converted to pixels once in the constructor; measuring, the divider lines and the
     * touch-to-row arithmetic all use that pixel value.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int CURRENT_COLOR = 0xFF222222;
    private static final int OTHER_COLOR = 0xFFAAAAAA;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Pixel height of one row: 40 dp at density 3 gives 120 px.
     */
    private final int itemHeight;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    // 拖动
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * Pixel distance dragged that has not yet become a whole row step, positive downward; doScroll
     * keeps it below one row.
     */
    private float scrollingOffset;

    private final Paint linePaint = new Paint();

    /**
     * Any change reported by the adapter rebuilds every row from the new count; currentItem itself
     * is not adjusted here.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The line is at least 1 px thick and one dp on denser screens.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    // ===================== 适配器 / 属性 =====================

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // trigger rebuilds.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = adapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // currentItem is kept across adapter swaps; the pickers reset it with setCurrentItem
        // afterwards.
        rebuild();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuild();
    }

    public void setVisibleItems(int count) {
        // Counts below 1 become 1, so there is always a centre row.
        visibleItems = count < 1 ? 1 : count;
        rebuild();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    // ===================== 当前条目 =====================

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第 index 项; 超出范围时: 循环模式下取模, 否则忽略. 通知 OnWheelChangedListener.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // The double modulo keeps the result non-negative: with 12 items, -1 becomes ((-1
                // % 12) + 12) % 12 = 11 and 13 becomes 1.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        // Selecting the same index is a no-op with no rebuild and no change event, which is why
        // the pickers call their cascade update explicitly after resetting to 0.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt before listeners run, so a listener that reads getCurrentItem or
            // changes other wheels sees the new state.
            rebuild();
            notifyChangingListeners(old, currentItem);
        }
    }

    // ===================== 监听 =====================

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may register further listeners during notification
        // without a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    // ===================== 条目视图 =====================

    /**
     * 按当前条目重新生成可见的 visibleItems 个条目视图(当前条目居中).
     */
    private void rebuild() {
        int count = getItemsCount();
        removeAllViews();
        // Row offsets run from -half to visibleItems-half-1 around currentItem. With 5 rows and
        // currentItem 0 that is -2 to 2, so the top two rows are empty padding unless the wheel is
        // cyclic. An even count puts one more row above the centre than below: 4 gives -2 to 1.
        int half = visibleItems / 2;
        for (int i = -half; i < visibleItems - half; i++) {
            int index = currentItem + i;
            View item = null;
            // Cyclic wheels wrap the index, non-cyclic ones take the adapter's empty item outside
            // the list, and with no adapter or no data every row becomes a blank View.
            if (viewAdapter != null && count > 0) {
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                    item = viewAdapter.getItem(index, null, this);
                } else if (index >= 0 && index < count) {
                    item = viewAdapter.getItem(index, null, this);
                } else {
                    item = viewAdapter.getEmptyItem(null, this);
                }
            }
            if (item == null) {
                item = new View(getContext());
            }
            // Only the centre row (offset 0) gets the dark colour, overriding the adapter's
            // default text colour.
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
            }
            // addView throws if the child already has a parent, so a view an adapter returns while
            // still attached is detached first.
            if (item.getParent() != null) {
                ((android.view.ViewGroup) item.getParent()).removeView(item);
            }
            // Every row gets the same fixed height, which onMeasure and the touch arithmetic
            // assume.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // New rows take the leftover drag offset at once, so a rebuild in the middle of a drag
        // does not make the rows jump.
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(scrollingOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为 visibleItems 行
        int h = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        // Height is forced exactly, whatever the parent offers: 5 rows of 120 px give 600 px plus
        // padding.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Clipping keeps translated rows from drawing outside the view while dragging.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        // 当前行上下两条线
        int top = getPaddingTop() + (visibleItems / 2) * itemHeight;
        // The upper line sits above the centre row, visibleItems/2 rows below the top padding (two
        // rows when 5 are visible); the lower one is a row further down.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    // ===================== 触摸 =====================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means children never receive touches and every gesture reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel consumes the event but does nothing.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops scrolling parents from taking over vertical drags for the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = event.getY();
                lastY = downY;
                dragging = false;
                scrollingOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A drag starts only once the finger has moved past the touch slop from the down
                // point; smaller movement still counts as a tap on release.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    notifyScrollingListenersAboutStart();
                }
                if (dragging) {
                    // Only the movement since the previous event is passed, so lastY must advance
                    // after every call.
                    doScroll(event.getY() - lastY);
                    lastY = event.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vy = velocityTracker.getYVelocity();
                    int extra = 0;
                    // A fling needs four times the platform minimum velocity, and slower releases
                    // just snap to the nearest row. At 3000 px/s down with 120 px rows, extra is
                    // (int)(3000 / 120 / 2) = 12 more rows in the drag direction.
                    if (Math.abs(vy) > minFlingVelocity * 4) {
                        // 甩动: 每秒速度 / 条目高度 的一半作为额外滚过的条数
                        extra = (int) (vy / itemHeight / 2);
                    }
                    // A positive offset or velocity means a downward drag, which moves toward
                    // lower indices, hence moveBy(-shift); 70 px over 120 px rows rounds to 1, one
                    // step up the list.
                    int shift = Math.round(scrollingOffset / itemHeight) + extra;
                    scrollingOffset = 0;
                    moveBy(-shift);
                    applyOffset();
                    dragging = false;
                    notifyScrollingListenersAboutEnd();
                } else {
                    // 轻点: 点中哪一行就选中哪一行
                    int half = visibleItems / 2;
                    // With 120 px rows and no padding, a tap at y 300 gives row 2, the centre of
                    // 5, so nothing moves; y 50 gives row 0, items -2, two entries toward the
                    // start.
                    int row = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                    int items = row - half;
                    if (items != 0) {
                        notifyScrollingListenersAboutStart();
                        moveBy(items);
                        notifyScrollingListenersAboutEnd();
                    }
                    // Runs for every tap, including one on the centre row.
                    performClick();
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the steps already taken and only drops the partial
                // offset.
                if (dragging) {
                    scrollingOffset = 0;
                    applyOffset();
                    dragging = false;
                    notifyScrollingListenersAboutEnd();
                }
                releaseTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 手指移动 dy 像素: 满一行就切换当前条目, 余下部分作为位移显示.
     */
    private void doScroll(float dy) {
        scrollingOffset += dy;
        // Whole rows dragged, truncated toward zero: 250 px with 120 px rows gives 2 steps and
        // leaves 10 px as the offset.
        int count = (int) (scrollingOffset / itemHeight);
        if (count != 0) {
            int before = currentItem;
            moveBy(-count);
            int moved = before - currentItem; // 实际向上滚过的条数(正数表示条目下标变小)
            // Only the steps actually taken are subtracted, because moveBy clamps at the ends when
            // not cyclic.
            scrollingOffset -= moved * itemHeight;
            if (moved != count) {
                // 到头了(非循环): 不再继续位移
                scrollingOffset = 0;
            }
        }
        int cnt = getItemsCount();
        // Checked after the step above, so it uses the new currentItem; dividing on every move
        // makes the pull at an end shrink back instead of following the finger, and cyclic wheels
        // have no ends.
        if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == cnt - 1 && scrollingOffset < 0))) {
            scrollingOffset = scrollingOffset / 3; // 到头时只允许少量拉动
        }
        applyOffset();
    }

    /**
     * 当前条目移动 delta 项(非循环时夹在 [0, count-1]).
     */
    private void moveBy(int delta) {
        int count = getItemsCount();
        if (count == 0 || delta == 0) {
            return;
        }
        // Cyclic wraps and otherwise clamps: with 10 items, 9 + 3 becomes 2 when cyclic but stays
        // 9 when not, so setCurrentItem sees no change.
        int target = currentItem + delta;
        if (isCyclic) {
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
        }
        setCurrentItem(target);
    }
}
