// Stand-in for flask colorpicker's ColorPickerView: only the members this app calls.
// Instead of a colour wheel it shows a row of round swatches; tapping one selects it (ringed).
// With the preview on, a strip below shows the selected colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final List<Integer> colors;
    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean showPreview;
    private int selectedColor;

    /**
     * @param colors the swatches, in order
     * @param selectedColor the swatch selected at first
     * @param showPreview whether a strip of the selected colour is drawn below the swatches
     */
    public ColorPickerView(Context context, List<Integer> colors, int selectedColor, boolean showPreview) {
        super(context);
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.showPreview = showPreview;
        float density = getResources().getDisplayMetrics().density;
        // The outline keeps a white swatch visible on a white dialog.
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(density);
        outlinePaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.DKGRAY);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float cellSize() {
        return (float) getWidth() / colors.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One square cell per swatch across the width, and half a cell for the preview.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / Math.max(1, colors.size());
        setMeasuredDimension(width, showPreview ? cell + cell / 2 : cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        float radius = cell * 0.4f;
        for (int i = 0; i < colors.size(); i++) {
            float cx = cell * i + cell / 2;
            float cy = cell / 2;
            swatchPaint.setColor(colors.get(i));
            canvas.drawCircle(cx, cy, radius, swatchPaint);
            canvas.drawCircle(cx, cy, radius, colors.get(i) == selectedColor ? ringPaint : outlinePaint);
        }
        if (showPreview) {
            swatchPaint.setColor(selectedColor);
            canvas.drawRect(0, cell, getWidth(), getHeight(), swatchPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < cellSize() && !colors.isEmpty()) {
            int index = (int) (event.getX() / cellSize());
            selectedColor = colors.get(Math.max(0, Math.min(colors.size() - 1, index)));
            invalidate();
        }
        return true;
    }
}
