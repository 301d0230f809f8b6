/*
 * A text view that shows a time of day and opens a TimePickerDialog on tap. The am_pm attribute,
 * true by default, chooses both the 12-hour pattern for the text and the dialog's clock mode, so
 * the two match unless setStyle swaps the formatter. A picked hour and minute flow from onTimeSet
 * into setTime, which stores the Date and reformats the text; clear and setTime(null) empty both.
 */
package com.ixderex.commons.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.engineerica.commons.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTextPicker extends AppCompatTextView implements TimePickerDialog.OnTimeSetListener {
    private DateFormat formatter;
    private boolean ampm = true;
    private Date time;

    public TimeTextPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setFocusableInTouchMode(false);
        this.setGravity(Gravity.CENTER_VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TimeTextPicker, 0, 0);
        ampm = ta.getBoolean(R.styleable.TimeTextPicker_am_pm, true);
        ta.recycle();
        setFormat();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    public TimeTextPicker(Context context) {
        this(context, null);
    }

    public void clear() {
        this.time = null;
        this.setText(null);
    }

    private void showPicker() {
        Date now = this.time;
        if (now == null) {
            now = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(getContext(), this,
                hours, minutes, !ampm);
        dialog.show();
    }

    public Date getTime() {
        return this.time;
    }

    public void setTime(Date time) {
        if (time == null) {
            clear();
            return;
        }

        this.time = time;
        this.setText(formatter.format(time));
    }

    private void setFormat() {
        // With ampm, 14:05 shows as 02:05 PM in an English locale; otherwise it shows as 14:05.
        String format = ampm
                ? "hh:mm a" : "HH:mm";
        formatter = new SimpleDateFormat(format);
    }

    /**
     * Replaces the am_pm pattern with a locale time style; the text changes only on the next
     * setTime, and the dialog still follows ampm.
     */
    public void setStyle(int style) {
        formatter = DateFormat.getTimeInstance(style);
    }

    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes) {
        // Starts from the current moment, so the stored Date keeps today's date and the current
        // seconds alongside the picked hour and minute.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        setTime(cal.getTime());
    }
}
