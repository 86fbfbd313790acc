/*
 * Banner carousel built on Gallery. Start wraps the data adapter in LoopAdapter. When looping is
 * on with two or more items, the wrapper reports Integer.MAX_VALUE items and selection starts at a
 * multiple of the real count near the middle, so every virtual position maps to a real index by
 * position % count. autoRunnable moves on one item per interval while the view is attached and not
 * being touched. Dots, selection callbacks and click callbacks all receive real indexes.
 */
package com.bm.transportdriver.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播图. Start(adapter, 指示点容器, 选中点图, 普通点图, 间隔毫秒) 开始显示.
 * AotuMax: 用一个很大的虚拟数量实现无限循环; AotuStart: 按间隔自动翻页.
 * 交给 onItemClick / onItemSelected 的 position 一律是真实数据下标.
 */
@SuppressWarnings("deprecation")
public class BannerGallery extends Gallery {

    public interface BannerSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * isLoop and startAuto read these flags each time, so values set before Start take effect from
     * the first page.
     */
    private boolean aotuMax = true;
    private boolean aotuStart = true;
    private int interval = 3000;
    /**
     * Stays false until Start, so attaching or touching an unconfigured banner never starts
     * auto-play.
     */
    private boolean started = false;

    private BaseAdapter dataAdapter;
    private LinearLayout dots;
    private int focusedRes;
    private int normalRes;
    private BannerSelectedListener selectedListener;

    /**
     * Reposts itself after every step, so one post keeps the cycle running until removeCallbacks
     * stops it.
     */
    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, interval);
        }
    };

    public BannerGallery(Context context) {
        this(context, null);
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
        setSoundEffectsEnabled(false);
        // Installed through super so the dots always follow the selection. The virtual position is
        // converted before the dots and selectedListener see it.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int real = toRealPosition(position);
                if (real < 0) {
                    return;
                }
                updateDots(real);
                if (selectedListener != null) {
                    selectedListener.onItemSelected(real);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setAotuMax(boolean aotuMax) {
        this.aotuMax = aotuMax;
    }

    public void setAotuStart(boolean aotuStart) {
        this.aotuStart = aotuStart;
    }

    public void setSelectedListener(BannerSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * 点击回调的 position 换算成真实数据下标.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // null clears the click listener instead of wrapping a null listener.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int real = toRealPosition(position);
                // real is -1 only when there is no data, and such clicks are dropped.
                if (real >= 0) {
                    listener.onItemClick(parent, view, real, id);
                }
            }
        });
    }

    /**
     * 开始显示轮播.
     *
     * @param adapter    数据适配器
     * @param dots       指示点容器, 可为 null
     * @param focusedRes 当前页的点
     * @param normalRes  其它页的点
     * @param intervalMs 自动翻页间隔(毫秒)
     */
    public void Start(BaseAdapter adapter, LinearLayout dots, int focusedRes, int normalRes, int intervalMs) {
        // Removing pending callbacks first means a repeated Start restarts the timer instead of
        // running a second cycle alongside it.
        removeCallbacks(autoRunnable);
        this.dataAdapter = adapter;
        this.dots = dots;
        this.focusedRes = focusedRes;
        this.normalRes = normalRes;
        // A non-positive interval falls back to 3000 ms.
        this.interval = intervalMs > 0 ? intervalMs : 3000;
        this.started = true;

        int count = getRealCount();
        if (dots != null) {
            dots.removeAllViews();
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            // Because count > 1 is in the loop condition, no dots are drawn for zero or one item.
            // The first dot starts focused to match the initial selection of index 0.
            for (int i = 0; count > 1 && i < count; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                dot.setLayoutParams(lp);
                dot.setImageResource(i == 0 ? focusedRes : normalRes);
                dots.addView(dot);
            }
        }

        setAdapter(new LoopAdapter(adapter));
        if (isLoop() && count > 0) {
            // Starting at a multiple of count keeps the virtual position aligned with real index
            // 0. For example, with count 5, 1073741823 % 5 = 3, so selection is 1073741820, and
            // 1073741820 % 5 = 0.
            int middle = Integer.MAX_VALUE / 2;
            setSelection(middle - middle % count);
        } else if (count > 0) {
            setSelection(0);
        }
        startAuto();
    }

    private void startAuto() {
        removeCallbacks(autoRunnable);
        if (started && aotuStart && getRealCount() > 1) {
            postDelayed(autoRunnable, interval);
        }
    }

    private void showNext() {
        int count = getRealCount();
        if (count <= 1) {
            return;
        }
        int pos = getSelectedItemPosition();
        int next;
        if (isLoop()) {
            // In loop mode the position just increments. Starting from the middle, about 1.07
            // billion steps remain before the end.
            next = pos + 1;
        } else {
            // Without looping, the last item wraps back to index 0, which animates back across
            // every item.
            next = (pos + 1) % count;
        }
        setSelection(next, true);
    }

    private boolean isLoop() {
        // With zero or one item, looping stays off even when aotuMax is true, so a single banner
        // is not repeated.
        return aotuMax && getRealCount() > 1;
    }

    private int getRealCount() {
        return dataAdapter == null ? 0 : dataAdapter.getCount();
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        if (count <= 0 || position < 0) {
            return -1;
        }
        // Example: with count 5, virtual position 1073741821 maps to 1.
        return position % count;
    }

    private void updateDots(int real) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            View v = dots.getChildAt(i);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(i == real ? focusedRes : normalRes);
            }
        }
    }

    /**
     * 一次只翻一页.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Replacing the fling with a D-pad step moves exactly one item whatever the speed. A
        // positive velocityX, with the finger moving right, goes to the previous item.
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Auto-play pauses while a finger is down. It resumes with a full interval once the
            // finger lifts or the gesture is cancelled.
            removeCallbacks(autoRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAuto();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAuto();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the cycle while detached, and onAttachedToWindow starts it
        // again.
        removeCallbacks(autoRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 把真实适配器包装成(可能是)无限数量的适配器.
     */
    private class LoopAdapter extends BaseAdapter {

        private final BaseAdapter real;

        LoopAdapter(BaseAdapter real) {
            this.real = real;
        }

        @Override
        public int getCount() {
            // Gallery sees the huge count only when looping is active; otherwise it sees the real
            // count.
            int count = getRealCount();
            return isLoop() ? Integer.MAX_VALUE : count;
        }

        @Override
        public Object getItem(int position) {
            return real.getItem(toRealPosition(position));
        }

        @Override
        public long getItemId(int position) {
            // The ID is the real index, so virtual positions that show the same item share an ID.
            return toRealPosition(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The real adapter gets the converted index, and each returned view gets Gallery
            // params so it fills the gallery, replacing whatever params the real adapter set.
            View v = real.getView(toRealPosition(position), convertView, parent);
            v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return v;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Registering on the real adapter as well lets notifyDataSetChanged on the data
            // adapter reach the Gallery.
            real.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            real.unregisterDataSetObserver(observer);
        }
    }
}
