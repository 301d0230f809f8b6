package com.ixderex.commons.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static date helpers. The app's utils.DateUtils extends this class and adds the server formats.
 * Everything works in the default time zone, which UserSession sets to the conference's zone.
 */
public class DateUtils {

    /**
     * Returns a new date; calendarField is a Calendar constant such as Calendar.MINUTE.
     */
    public static Date add(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    /**
     * Milliseconds from one date to the other; negative when to is before from.
     */
    public static long diff(Date from, Date to) {
        return to.getTime() - from.getTime();
    }

    /**
     * The formatter is built on each call, so it picks up the default zone of that moment.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Relative text such as "5 minutes ago" or "in 2 hours", in the device language.
     */
    public static String fromNow(Date date) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(
                date.getTime(),
                System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static boolean isToday(Date date) {
        return android.text.format.DateUtils.isToday(date.getTime());
    }

    /**
     * Day of date with the hours, minutes and seconds of time. A null time keeps date as it is.
     */
    public static Date merge(Date date, Date time) {
        if (time == null) {
            return date;
        }
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 3725 gives {1, 2, 5}.
     */
    public static int[] secondsToHoursMinutesSeconds(int seconds) {
        return new int[]{seconds / 3600, (seconds % 3600) / 60, seconds % 60};
    }

    /**
     * Midnight at the start of the same day.
     */
    public static Date removeTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
