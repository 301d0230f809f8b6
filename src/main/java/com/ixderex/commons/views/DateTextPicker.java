/*
 * A text view that shows a date and opens a DatePickerDialog when tapped. Construction reads an
 * optional pattern from the DateTextPicker styleable and builds the formatter from it, falling
 * back to the locale's short date style. A tap opens the dialog seeded with the held date or
 * today, and the dialog's onDateSet callback feeds setDate, which stores the date and refreshes
 * the text; clear and setDate(null) empty both.
 */
package com.ixderex.commons.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.engineerica.commons.R;
import com.ixderex.commons.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTextPicker extends AppCompatTextView implements DatePickerDialog.OnDateSetListener {
    private DateFormat formatter;
    private Date date;

    public DateTextPicker(Context context) {
        this(context, null);
    }

    public DateTextPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps a tap from only taking focus, so the first touch reaches the click listener and
        // opens the dialog.
        this.setFocusableInTouchMode(false);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // A missing format attribute yields null here, which validFormat rejects, so the short
        // date style is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateTextPicker, 0, 0);
        String format = ta.getString(R.styleable.DateTextPicker_format);
        ta.recycle();
        setFormat(format);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    public void clear() {
        this.date = null;
        this.setText(null);
    }

    private void showPicker() {
        Date now = this.date;
        if (now == null) {
            now = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, year, month, day);
        dialog.show();
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        if (date == null) {
            clear();
            return;
        }
        // The stored value is what DateUtils.removeTime returns, while the text is formatted from
        // the date exactly as passed in.
        this.date = DateUtils.removeTime(date);
        this.setText(formatter.format(date));
    }

    private void setFormat(String format) {
        if (validFormat(format)) {
            formatter = new SimpleDateFormat(format);
        } else {
            formatter = DateFormat.getDateInstance(DateFormat.SHORT);
        }
    }

    /**
     * Replaces any pattern with a locale style such as DateFormat.LONG; the shown text changes
     * only on the next setDate.
     */
    public void setStyle(int style) {
        formatter = DateFormat.getDateInstance(style);
    }

    /**
     * A pattern passes only if it can format the current date and parse its own output back; a
     * null or malformed pattern throws inside the try and yields false.
     */
    private boolean validFormat(String format) {
        boolean valid = false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.parse(dateFormat.format(new Date()));
            valid = true;
        } catch (Exception e) {
        }
        return valid;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Calendar months and the dialog's monthOfYear are both zero-based, so a picked third
        // month arrives as 2 and is set unchanged; the time of day comes from the current clock
        // before setDate passes the date through removeTime.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);
        setDate(cal.getTime());
    }
}
