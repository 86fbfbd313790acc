/*
 * Shows one line of text at a time in a TextSwitcher whose two TextViews come from makeView.
 * next() sets the in and out animations, and a setText on the switcher then swaps to the other
 * view and plays them. The text size comes from the auto3d textSize attribute. The constructor
 * calls next(), so a plain setText already animates upward.
 */
package com.bm.transportdriver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bm.transportdriver.R;

/**
 * 首页公告轮播: 两个 TextView 轮流显示, 切换时旧的向上移出, 新的从下方移入.
 * 调用方先 next() 设定"下一条"的动画, 再 setText(text) 切换文字.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int DURATION = 400;

    /**
     * getDimension has already converted sp or dp to pixels, and makeView applies the value with
     * COMPLEX_UNIT_PX, so it is not scaled twice.
     */
    private float mTextSize; // px

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14sp converted with the display's scaled density. For example, it becomes 42 px at a
        // scale of 3.
        float def = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        mTextSize = def;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
            mTextSize = a.getDimension(R.styleable.auto3d_textSize, def);
            a.recycle();
        }
        // mTextSize must be set before setFactory, because setFactory builds both child views
        // through makeView straight away.
        setFactory(this);
        next();
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setSingleLine(true);
        // MATCH_PARENT makes each view as tall as the switcher, so a relative-to-self translation
        // of 1 moves it exactly one line height.
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * 设定"下一条"的切换动画: 新文字自下而上移入, 旧文字向上移出.
     */
    public void next() {
        // Y values are fractions of the view's own height. The incoming view moves from 1 (one
        // height below) to 0, and the outgoing view from 0 to -1 (one height above), fading in and
        // out respectively.
        setInAnimation(createAnim(1f, 0f, 0f, 1f));
        setOutAnimation(createAnim(0f, -1f, 1f, 0f));
    }

    private Animation createAnim(float fromY, float toY, float fromAlpha, float toAlpha) {
        // Passing true makes both child animations share the set's interpolator. setDuration on
        // the set gives both 400 ms.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }
}
