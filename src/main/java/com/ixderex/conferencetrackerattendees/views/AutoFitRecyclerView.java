/*
 * Arranges its items in a grid whose column count follows the measured width. init installs a
 * one-column GridLayoutManager and reads the column width from XML. Each onMeasure then resets the
 * span count. Without a positive column width the grid keeps one column.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that fits as many columns of {@code android:columnWidth} as its width allows.
 */
public class AutoFitRecyclerView extends RecyclerView {

    private GridLayoutManager manager;

    private int columnWidth;

    public AutoFitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoFitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Only android:columnWidth is read; the code-only constructor passes null attrs and
            // skips this, leaving columnWidth at 0.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super runs first so that getMeasuredWidth holds this pass's width.
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division floors the count and max keeps at least one column: 1000 px wide
            // with 300 px columns gives 3, while 200 px wide gives 0, raised to 1.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
