// Stand-in for MPAndroidChart's PieChart: only the members this app calls.
// Draws the data set's slices as arcs in the data set's colours, starting at the rotation angle
// and going clockwise, with the value written on each slice, and optionally a hole in the middle
// ringed by a translucent circle. A tap on a slice selects it (drawn moved out by the selection
// shift) and reports it to the OnChartValueSelectedListener; a tap elsewhere, or on the selected
// slice again, clears the selection and reports that nothing is selected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart {
    private PieData data;
    private Highlight highlighted;

    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    // Radii in percent of the pie's radius.
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    // Degrees clockwise from 3 o'clock where the first slice starts.
    private float rotationAngle = 270f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /**
     * @param percent of the pie's radius
     */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /**
     * @param percent of the pie's radius
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /**
     * This chart cannot be turned by dragging, so there is nothing to switch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getDataSet().getEntryCount() > 0 && data.getYValueSum() > 0;
    }

    private float centerX() {
        float left = getPaddingLeft() + extraOffsets[0];
        float right = getWidth() - getPaddingRight() - extraOffsets[2];
        return (left + right) / 2;
    }

    private float centerY() {
        float top = getPaddingTop() + extraOffsets[1];
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3];
        return (top + bottom) / 2;
    }

    private float radius() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - extraOffsets[0] - extraOffsets[2];
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - extraOffsets[1] - extraOffsets[3];
        // Room is kept for a selected slice to move out.
        return Math.max(0, Math.min(width, height) / 2 - dp(data.getDataSet().getSelectionShift()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float sum = data.getYValueSum();
        float cx = centerX();
        float cy = centerY();
        float radius = radius();
        int count = dataSet.getEntryCount();
        // The gap between slices is a length at the rim; turned into degrees there.
        float gapDegrees = count > 1 ? (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / Math.max(1f, radius)) : 0f;
        float shift = dp(dataSet.getSelectionShift());

        float start = rotationAngle;
        for (int i = 0; i < count; i++) {
            float sweep = dataSet.getEntryForIndex(i).getValue() / sum * 360f;
            if (sweep > gapDegrees) {
                double middle = Math.toRadians(start + sweep / 2);
                float dx = 0;
                float dy = 0;
                if (highlighted != null && highlighted.getEntryIndex() == i) {
                    dx = (float) (Math.cos(middle) * shift);
                    dy = (float) (Math.sin(middle) * shift);
                }
                oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, start + gapDegrees / 2, sweep - gapDegrees, true, slicePaint);
            }
            start += sweep;
        }

        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, holePaint);
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, holePaint);
        }

        drawValues(canvas, cx, cy, radius, sum);
    }

    private void drawValues(Canvas canvas, float cx, float cy, float radius, float sum) {
        PieDataSet dataSet = data.getDataSet();
        valuePaint.setColor(data.getValueTextColor());
        valuePaint.setTextSize(dp(data.getValueTextSize()));
        // Halfway across the ring (or at 60% of the radius of a full pie).
        float textRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.6f;
        float lineHeight = valuePaint.getFontSpacing();
        float start = rotationAngle;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f;
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * textRadius;
            float y = cy + (float) Math.sin(middle) * textRadius;
            canvas.drawText(data.getValueFormatter().getFormattedValue(entry.getValue()), x, y, valuePaint);
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y + lineHeight, valuePaint);
            }
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            select(indexAt(event.getX(), event.getY()));
        }
        return true;
    }

    /**
     * The slice under the point, or -1 for none (outside the pie or in its hole).
     */
    private int indexAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.hypot(dx, dy);
        float radius = radius();
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Degrees clockwise from where the first slice starts, in [0, 360).
        float fromStart = ((angle - rotationAngle) % 360f + 360f) % 360f;
        PieDataSet dataSet = data.getDataSet();
        float sum = data.getYValueSum();
        float end = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            end += dataSet.getEntryForIndex(i).getValue() / sum * 360f;
            if (fromStart < end) {
                return i;
            }
        }
        return dataSet.getEntryCount() - 1;
    }

    private void select(int index) {
        if (index < 0 || (highlighted != null && highlighted.getEntryIndex() == index)) {
            boolean hadSelection = highlighted != null;
            highlighted = null;
            invalidate();
            if (hadSelection && selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlighted = new Highlight(index);
        invalidate();
        if (selectionListener != null) {
            selectionListener.onValueSelected(data.getDataSet().getEntryForIndex(index), highlighted);
        }
    }
}
