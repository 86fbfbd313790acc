/*
 * Red oval badge made from a TextView. init gives it top-right FrameLayout params, white bold 11sp
 * centred text, padding and an oval background. setTargetView places it over another view. If the
 * target's parent is not a FrameLayout, a new FrameLayout takes the target's index and layout
 * params in that parent and holds the target, then the badge, so the badge draws on top.
 */
package com.bm.transportdriver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色角标(未读消息提示). 构造后即带有 FrameLayout.LayoutParams(右上角),
 * setTargetView 把自己放到目标 View 之上: 目标的父布局是 FrameLayout 时直接加入,
 * 否则用一个新的 FrameLayout 包住目标, 再把角标加入其中.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Params already of the FrameLayout kind are kept. Otherwise the top-right default is
        // installed before the view has a parent.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP);
            setLayoutParams(lp);
        }
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Padding of 5dp by 1dp, e.g. 15 px by 3 px at density 3.
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#d3321b"));
        setBackground(bg);
        setGravity(Gravity.CENTER);
    }

    /**
     * 四周外边距, 单位 dp.
     */
    public void setBadgeMargin(int dipMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Margins apply only when the params are FrameLayout ones, and other params are left
        // unchanged. Setting the params again requests a new layout.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            int m = dip2Px(dipMargin);
            lp.setMargins(m, m, m, m);
            setLayoutParams(lp);
        }
    }

    /**
     * 把角标挂到 target 上; 多次调用只会挂一次.
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target. It also avoids adding a view that
        // already has a parent, which addView rejects.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target leaves the badge detached.
        if (target == null) {
            return;
        }
        // A FrameLayout parent already stacks its children. The badge is added last, so it draws
        // above the target. On a second call, the target's parent is the wrapper from the first
        // call, so this branch runs and no second wrapper is made.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            int groupIndex = parentContainer.indexOfChild(target);
            // The target's old params go to the wrapper so it takes the target's place in the
            // parent's layout. The target then gets MATCH_PARENT params so it fills the wrapper.
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            badgeContainer.addView(this);
        }
    }

    private int dip2Px(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
        // 1.5 is 7.5 + 0.5, which gives 8 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
