/*
 * A text field that holds a color. It shows the color's hex string as text and paints a small
 * filled, black-outlined preview circle near its bottom-right corner. Tapping it opens a
 * flower-wheel color picker dialog seeded with the current color. OK stores the choice through
 * setColor, which updates the field, the paint and the text together and triggers a redraw; Cancel
 * leaves everything unchanged.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ColorPickerEditText extends MaterialEditText {

    /**
     * Current color, returned by getColor and used as the picker's initial color.
     */
    private int color;
    private Paint previewPaint = new Paint();
    private Paint previewBorderPaint = new Paint();

    public ColorPickerEditText(Context context) {
        super(context);
        init();
    }

    public ColorPickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        previewPaint.setStyle(Paint.Style.FILL);
        previewBorderPaint.setStyle(Paint.Style.STROKE);
        previewBorderPaint.setColor(Color.BLACK);
        previewBorderPaint.setStrokeWidth(2);
        previewBorderPaint.setAntiAlias(true);

        // Not focusable, so the field does not take keyboard focus; taps reach the click listener
        // below instead.
        setFocusable(false);
        // Starts white, so the text shows ColorUtils.getHexColor of white until a color is set.
        setColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder.with(getContext())
                        .setTitle(getHint().toString())
                        .showColorPreview(true)
                        .initialColor(color)
                        .showAlphaSlider(false)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton(getContext().getString(R.string.ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                setColor(selectedColor);
                            }
                        })
                        .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    private void updateText() {
        setText(ColorUtils.getHexColor(color));
    }

    /**
     * Keeps the field, the preview paint and the text in step; invalidate schedules onDraw so the
     * circle is repainted in the new color.
     */
    public void setColor(int color) {
        this.color = color;
        previewPaint.setColor(color);
        updateText();
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is 20dp across; its center sits 20dp in from the right edge and 28dp up from
        // the bottom. On a 300px-wide view at density 1 the center x is 280 and the radius is 10.
        float size = ScreenUtils.dpToPx(20);
        float padding = size;
        float center = getWidth() - padding;
        float centerY = getHeight() - padding - ScreenUtils.dpToPx(8);

        // The fill is drawn first and the 2px stroke on top, so the outline stays visible over the
        // fill.
        canvas.drawCircle(center, centerY, size / 2, previewPaint);
        canvas.drawCircle(center, centerY, size / 2, previewBorderPaint);
    }
}
