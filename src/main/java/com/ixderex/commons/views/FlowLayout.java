/*
 * A view group that places its children left to right and wraps to a new row when the next child
 * would cross the right padding. onMeasure and onLayout run the same row walk over the visible
 * children, so the height reported by measuring matches where layout puts them, and GONE children
 * are skipped by both. Spacing between items and between rows is kept in pixels, converted from dp
 * with ScreenUtils.dpToPx, and defaults to 5 dp.
 */
package com.ixderex.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixderex.commons.utils.ScreenUtils;

public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public int getHorizontalSpacing() {
        return this.horizontalSpacing;
    }

    /**
     * Takes dp while the getter returns the converted pixels; the new value is used on the next
     * measure and layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = ScreenUtils.dpToPx(getContext(), horizontalSpacing);
    }

    public int getVerticalSpacing() {
        return this.verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = ScreenUtils.dpToPx(getContext(), verticalSpacing);
    }

    private void init() {
        this.horizontalSpacing = ScreenUtils.dpToPx(getContext(), 5);
        this.verticalSpacing = ScreenUtils.dpToPx(getContext(), 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currWidth = getPaddingLeft();
        int currHeight = getPaddingTop();
        // With no exact width from the parent this falls back to 100 pixels; an at-most bound
        // keeps the smaller of 100 and that bound.
        int width = resolveSize(100, widthMeasureSpec);
        int rowMaxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                // Children get the parent's specs with no padding subtracted, so a MATCH_PARENT
                // child is measured at the full parent width.
                childAt.measure(getChildMeasureSpec(widthMeasureSpec, 0, (childAt.getLayoutParams()).width), getChildMeasureSpec(heightMeasureSpec, 0, (childAt.getLayoutParams()).height));
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                // Example with width 300, 10 px padding on each side and 10 px spacing: three 120
                // px children give checks of 140 and 270, which fit, then 400, which moves the
                // third child to a new row whose top is the first row's tallest height plus the
                // spacing.
                if (measuredWidth + currWidth + getPaddingRight() > width) {
                    currWidth = getPaddingLeft();
                    currHeight += this.verticalSpacing + rowMaxHeight;
                    // The wrapped child opens the new row, so its height seeds that row's maximum.
                    rowMaxHeight = measuredHeight;
                }
                rowMaxHeight = Math.max(measuredHeight, rowMaxHeight);
                currWidth += measuredWidth + this.horizontalSpacing;
            }
        }
        // Total height is the top of the last row plus that row's tallest child and the bottom
        // padding.
        setMeasuredDimension(width, resolveSize((currHeight + rowMaxHeight + 0 + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currWidth = getPaddingLeft();
        int currHeight = getPaddingTop();
        // Wrapping here is tested against the width actually assigned; otherwise this repeats the
        // onMeasure walk step for step.
        int width = right - left;
        int rowMaxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                if (measuredWidth + currWidth + getPaddingRight() > width) {
                    currWidth = getPaddingLeft();
                    currHeight += this.verticalSpacing + rowMaxHeight;
                    rowMaxHeight = measuredHeight;
                }
                rowMaxHeight = Math.max(measuredHeight, rowMaxHeight);
                // Child coordinates are relative to this view and start at the left and top
                // padding.
                childAt.layout(currWidth, currHeight, currWidth + measuredWidth, currHeight + measuredHeight);
                currWidth += measuredWidth + this.horizontalSpacing;
            }
        }
    }
}
