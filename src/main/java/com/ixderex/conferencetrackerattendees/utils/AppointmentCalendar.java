/*
 * Writes an appointment into the device calendar as an event with a five-minute alert reminder,
 * and records in local storage, per appointment id, that it was synced. synchronize first checks
 * write permission; if missing, it registers itself as the activity's permission waiter, requests
 * the permissions and returns, and onRequestPermissionsResult reruns synchronize with the stored
 * appointment once granted. The callback hears success or failure only after an insert attempt,
 * never when permission is refused. Any exception while inserting is recorded in Crashlytics and
 * reported as failure.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.entities.Appointment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.TimeZone;

public class AppointmentCalendar implements MainActivity.OnRequestPermissionsResult {

    public interface Callback {
        void onAppointmentSynced(boolean success);
    }

    private MainActivity activity;
    private Appointment appointment;
    private Callback callback;

    public AppointmentCalendar(MainActivity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void synchronize(Appointment appointment) {
        // Stored first so a later permission grant can retry with the same appointment.
        this.appointment = appointment;
        // Check for permissions
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            activity.setWaiterForPermissionsResult(this);
            // The request code is not checked when the result comes back.
            int REQUEST_CODE = 0;
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR }, REQUEST_CODE);
            return;
        }

        boolean success;
        try {
            ContentResolver cr = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, appointment.getDate().getTime());
            values.put(CalendarContract.Events.DTEND, DateUtils.add(appointment.getDate(), Calendar.HOUR, 1).getTime());
            values.put(CalendarContract.Events.TITLE, activity.getString(R.string.appointment_with_x, appointment.getMate().getFullName()));
            // Calendar events need a time zone; the device default is used, so DTSTART and DTEND
            // keep their absolute millisecond values.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.CALENDAR_ID, getDefaultCalendarId());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            values.put(CalendarContract.Events.EVENT_LOCATION, appointment.getLocation());
            values.put(CalendarContract.Events.DESCRIPTION, appointment.getMessage());

            // The returned uri ends with the new event's row id; if insert returns null, the parse
            // throws and the catch reports failure.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            long eventID = Long.parseLong(uri.getLastPathSegment());

            // Save reminder
            ContentValues rValues = new ContentValues();
            rValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            rValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The alert fires five minutes before DTSTART.
            rValues.put(CalendarContract.Reminders.MINUTES, 5);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, rValues);

            // Marked synced only after both event and reminder were inserted.
            setSynchronized(appointment);
            success = true;
        } catch (Exception exc) {
            FirebaseCrashlytics.getInstance().recordException(exc);
            success = false;
        }

        // Optional; without a callback the outcome is visible only through isSynchronized.
        if (callback != null) {
            callback.onAppointmentSynced(success);
        }
    }

    /**
     * Takes the lowest-id calendar flagged primary; with none, falls back to id 1.
     */
    private int getDefaultCalendarId() {
        String[] projection = { CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME };

        Cursor calendarCursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
            projection,
            CalendarContract.Calendars.IS_PRIMARY + "=1",
            null,
            CalendarContract.Calendars._ID + " ASC");

        int calendarId = 1;
        if (calendarCursor.moveToNext()) {
            // The id is read as a string and parsed, so a cursor row with id "3" yields 3.
            String _id = calendarCursor.getString(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
            calendarId = Integer.parseInt(_id);
        }

        calendarCursor.close();
        return calendarId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cleared before any retry, so a retry that asks again re-registers itself.
        this.activity.setWaiterForPermissionsResult(null);
        // An empty result (request cancelled) or a denial ends the flow without calling the
        // callback.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            synchronize(this.appointment);
        }
    }

    private static String getSyncKey(Appointment appointment) {
        // For appointment id 42 the key is "appointment_sync_42".
        return "appointment_sync_" + appointment.getId();
    }

    public static boolean isSynchronized(Appointment appointment) {
        // Defaults to false for appointments never synced on this device.
        return StorageUtils.getBoolean(getSyncKey(appointment), false);
    }

    private static void setSynchronized(Appointment appointment) {
        StorageUtils.setBoolean(getSyncKey(appointment), true);
    }

}
