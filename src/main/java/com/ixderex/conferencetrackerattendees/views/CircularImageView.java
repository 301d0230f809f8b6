/*
 * Crops the drawn image to a circle that fits inside the view's padding. onSizeChanged rebuilds
 * the circle path for each new size. onDraw applies that path as a clip around the normal image
 * drawing, so the bitmap itself is never altered.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its picture cropped to a circle.
 */
public class CircularImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The picture must fill the whole circle, whatever its aspect ratio.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side of the padded content area: 200x120 with no padding
        // gives 60, with the centre at (100, 60). Padding wider than the view makes it negative,
        // so it is clamped to 0 below.
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f,
                getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f,
                Math.max(radius, 0), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount confine the clip to this draw, so anything drawn afterwards on
        // the same canvas is not cut to the circle.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
