/*
 * Draws a circle of equal coloured slices, one per item with its text, under a fixed pointer at
 * the top. A spin animation ends with a chosen slice under the pointer. rotateWheelToTarget
 * animates wheelRotation, and each frame invalidates the view. onDraw then rotates the slices by
 * that angle, and the listener is told when the animation ends. Changing the items or background
 * colour redraws the view.
 */
package com.ixderex.conferencetrackerattendees.views.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of fortune: coloured slices with their text, a pointer at the top, and a spin that stops
 * with a chosen slice under the pointer.
 */
public class WheelView extends View {

    /**
     * The number of whole extra turns added to every spin before the final partial turn.
     */
    private static final int FULL_TURNS = 5;

    /**
     * In milliseconds, as ValueAnimator expects.
     */
    private static final long ROTATION_DURATION = 5000;

    private final List<WheelItem> wheelItems = new ArrayList<>();

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused on every draw, so onDraw allocates no geometry.
     */
    private final RectF sliceBounds = new RectF();

    private final Path pointerPath = new Path();

    private OnRotationListener onRotationListener;

    /**
     * Clockwise rotation of the wheel in degrees.
     */
    private float wheelRotation;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        pointerPaint.setColor(Color.DKGRAY);
    }

    public void setWheelBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public List<WheelItem> getWheelItems() {
        // The live list: edits made through it are not followed by a redraw.
        return wheelItems;
    }

    public void addWheelItems(List<? extends WheelItem> items) {
        wheelItems.addAll(items);
        invalidate();
    }

    public OnRotationListener getOnRotationListener() {
        return onRotationListener;
    }

    public void setOnRotationListener(OnRotationListener onRotationListener) {
        this.onRotationListener = onRotationListener;
    }

    /**
     * Spins a few full turns and stops with the slice at {@code index} centred under the pointer.
     */
    public void rotateWheelToTarget(int index) {
        // Needs at least one item; with four items each slice spans 90 degrees.
        float sweep = 360f / wheelItems.size();
        // Slice centres start at the pointer (top) and go clockwise, so turning the wheel back
        // by a slice's centre angle brings that slice to the top.
        float target = 360f - (index + 0.5f) * sweep;
        // Reduced to one turn so each spin starts from an angle below 360, even though
        // wheelRotation itself keeps growing.
        float current = wheelRotation % 360f;
        float delta = target - current;
        // The wheel only moves forward: with four items, index 1 gives a target of 225, and from
        // 300 the delta of -75 becomes 285.
        if (delta < 0) {
            delta += 360f;
        }
        // From 300 this animates to 300 + 1800 + 285 = 2385, and 2385 mod 360 is 225, the target.
        ValueAnimator animator = ValueAnimator.ofFloat(current, current + FULL_TURNS * 360f + delta);
        animator.setDuration(ROTATION_DURATION);
        // Fast at first, slowing to a stop at the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            wheelRotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is read at the end, so a listener set during the spin is still told.
                if (onRotationListener != null) {
                    onRotationListener.onFinishRotation();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        // Nothing is drawn before layout or when padding leaves no room.
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;

        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // The slices sit inside a rim of the background colour.
        float sliceRadius = radius * 0.94f;
        sliceBounds.set(centerX - sliceRadius, centerY - sliceRadius, centerX + sliceRadius, centerY + sliceRadius);
        int count = wheelItems.size();
        if (count > 0) {
            float sweep = 360f / count;
            // The text scales with the wheel: a radius of 300 gives a text size of 33.3 and a
            // slice radius of 282.
            textPaint.setTextSize(radius / 9f);
            float textWidth = sliceRadius * 0.7f;

            canvas.save();
            // Rotating the canvas rather than the angles turns slices and text together; the
            // pointer is drawn after restore, so it stays still.
            canvas.rotate(wheelRotation, centerX, centerY);
            for (int i = 0; i < count; i++) {
                WheelItem item = wheelItems.get(i);
                // Canvas angles start at 3 o'clock and grow clockwise, so -90 puts the start of
                // slice 0 at the top.
                float start = -90f + i * sweep;
                slicePaint.setColor(item.getColor());
                canvas.drawArc(sliceBounds, start, sweep, true, slicePaint);

                // Text runs from near the centre outwards along the middle of the slice.
                CharSequence shown = TextUtils.ellipsize(item.getText(), textPaint, textWidth, TextUtils.TruncateAt.END);
                canvas.save();
                canvas.rotate(start + sweep / 2f, centerX, centerY);
                // ascent is negative, so this shifts the baseline to centre the glyphs vertically
                // on the slice's middle line.
                float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
                // The text spans 0.2 to 0.9 of the slice radius, which is 56.4 to 253.8 from the
                // centre for a radius of 300.
                canvas.drawText(shown, 0, shown.length(), centerX + sliceRadius * 0.2f, baseline, textPaint);
                canvas.restore();
            }
            canvas.restore();
        }

        // The pointer marks the winning slice at the top.
        float pointerSize = radius * 0.12f;
        pointerPath.reset();
        // A downward triangle whose flat side lies on the wheel's top edge and whose tip reaches
        // pointerSize into it.
        pointerPath.moveTo(centerX - pointerSize / 2f, centerY - radius);
        pointerPath.lineTo(centerX + pointerSize / 2f, centerY - radius);
        pointerPath.lineTo(centerX, centerY - radius + pointerSize);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }
}
