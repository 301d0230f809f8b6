/*
 * A read-only text field for picking a date, a time or both. Focus or a tap hides the keyboard and
 * opens a date dialog or a time dialog, depending on mode. In dateAndTime mode, choosing a date
 * then opens the time dialog. Every choice goes through setDate, which updates date, the shared
 * calendar that seeds the next dialog, and the text formatted by the current formatter. setMode
 * swaps that formatter to match the mode.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerEditText extends MaterialEditText implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private DateFormat formatter = SimpleDateFormat.getDateInstance(DateFormat.LONG);
    /**
     * Seeds the dialogs' initial values; setDate moves it to the chosen date, or to now when the
     * value is cleared.
     */
    final Calendar calendar = Calendar.getInstance();
    private Date date;
    /**
     * The default mode, date, pairs with the LONG date formatter set above, which is the same
     * formatter setMode(date) would choose.
     */
    private Mode mode = Mode.date;

    public enum Mode {
        date,
        time,
        dateAndTime,
    }

    public DatePickerEditText(Context context) {
        super(context);
        init();
    }

    public DatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // TYPE_NULL keeps the soft keyboard from editing the text, so values arrive only from the
        // dialogs.
        setInputType(EditorInfo.TYPE_NULL);
        setOnFocusChangeListener((view, hasFocus) -> {
            // Only gaining focus opens a picker; the click listener covers taps while the field
            // already has focus.
            if (!hasFocus) {
                return;
            }
            showPicker();
        });

        setOnClickListener(view -> showPicker());
    }

    private void showPicker() {
        KeyboardUtils.hideSoftKeyboard(getContext());
        if (mode == Mode.date || mode == Mode.dateAndTime) {
            showDatePicker();
        } else {
            showTimePicker();
        }
    }

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The Clear button is added only when a value is set. It resets date to null, blanks the
        // text and points the calendar at now.
        if (date != null) {
            dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getContext().getString(R.string.clear), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setDate(null);
                }
            });
        }
        dialog.show();
    }

    private void showTimePicker() {
        // The final false requests a 12-hour clock layout.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        if (date != null) {
            dialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getContext().getString(R.string.clear), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setDate(null);
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // newDate starts from the current time, so its hour and minute are now's. In dateAndTime
        // mode, onTimeSet then sets hour and minute on calendar, which setDate has just moved to
        // this date: picking 5 March and then 09:30 yields 5 March 09:30.
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, month);
        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        setDate(newDate.getTime());
        updateText();
        if (mode == Mode.dateAndTime) {
            showTimePicker();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Starting from calendar keeps the last chosen date, or today, so in time mode only the
        // hour and minute change.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        setDate(calendar.getTime());
        updateText();
    }

    private void updateText() {
        if (date != null) {
            setText(formatter.format(date));
        } else {
            setText(null);
        }
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        if (date != null) {
            calendar.setTime(date);
        } else {
            // Clearing points the calendar at now, so the next dialog opens on the current date
            // rather than the cleared value.
            calendar.setTime(new Date());
        }
        updateText();
    }

    /**
     * Each mode picks a matching formatter in the default locale: LONG date, SHORT time, or LONG
     * date with SHORT time. updateText re-renders any held date in the new format.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.date) {
            setFormatter(SimpleDateFormat.getDateInstance(DateFormat.LONG));
        } else if (mode == Mode.time) {
            setFormatter(SimpleDateFormat.getTimeInstance(DateFormat.SHORT));
        } else {
            setFormatter(SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT));
        }
        updateText();
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * A custom formatter replaces the one chosen by setMode until setMode is called again.
     */
    public void setFormatter(DateFormat formatter) {
        this.formatter = formatter;
        updateText();
    }
}
