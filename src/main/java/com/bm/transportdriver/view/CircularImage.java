/*
 * Clips an ImageView's drawing to the largest circle centred in the view. onDraw rebuilds a circle
 * path for the current size and clips the canvas before ImageView draws the image.
 */
package com.bm.transportdriver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 按 View 中心的最大内切圆裁剪显示图片.
 */
public class CircularImage extends ImageView {

    private final Path clipPath = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so the image is drawn unclipped rather than through a
        // zero-radius circle.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // Example: a 200×120 view gets a circle centred at (100, 60) with radius 60, so the left
        // and right sides are cut off.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restoreToCount keep the clip to this view's own drawing. The Path field is
        // reused across frames.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
