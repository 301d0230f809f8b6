/*
 * Keeps one device calendar for the logged-in user's conference in the Android calendar provider
 * and puts workshops into it as events. The calendar's row id is cached in StorageUtils under
 * CALENDAR_ID_KEY. When no id is cached, the provider is searched for a calendar whose NAME equals
 * the conference domain. insertWorkshop creates the calendar on demand, then inserts the event and
 * a reminder for it. The remove methods return early when no id can be found. The provider calls
 * need the app's calendar permissions, and a logged-in user with a conference.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.TimeZone;

public class CalendarProxy {
    /**
     * Storage key holding the provider row id of the conference calendar, as a decimal string.
     */
    private static final String CALENDAR_ID_KEY = "ConferenceDefaultCalendarId";

    /**
     * Cache first, then a provider lookup. Only a non-empty id is written back, so while no
     * calendar is found each call repeats the query and returns null.
     */
    public static String getDefaultCalendarId() {
        String calendarId = StorageUtils.getString(CALENDAR_ID_KEY, "");
        if (!TextUtils.isEmpty(calendarId)) {
            return calendarId;
        } else {
            calendarId = checkIfCalendarWasCreated();
            if (!TextUtils.isEmpty(calendarId)) {
                StorageUtils.setString(CALENDAR_ID_KEY, calendarId);
            }
            return calendarId;
        }
    }

    public static boolean exists() {
        // May run a provider query and cache its result as a side effect, since it goes through
        // getDefaultCalendarId.
        return getDefaultCalendarId() != null;
    }

    /**
     * Returns the new calendar's id as a string, or null on any failure, which is reported to
     * Crashlytics. The new id always overwrites the cached one.
     */
    public static String createDefaultCalendar() {
        try {
            User user = UserSession.getDefault().getLoggedUser();
            Conference conference = user.getConference();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, user.getEmail());
            // A local account type ties the calendar to the given account name without needing a
            // sync account on the device.
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.NAME, conference.getDomain());
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, conference.getTitle());
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, conference.getColor());
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, user.getEmail());

            // The calendar provider only lets sync adapters insert into the Calendars table, so
            // the URI carries CALLER_IS_SYNCADAPTER together with the same account name and type.
            Uri creationURI = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, user.getEmail())
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();

            Uri result = AttendeesApplication.getInstance().getContentResolver().insert(creationURI, values);
            // The provider returns the URI of the new row, and its last path segment is the row
            // id.
            String calendarId = result.getLastPathSegment();
            StorageUtils.setString(CALENDAR_ID_KEY, calendarId);
            return calendarId;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Looks up a calendar by the conference domain stored in NAME and returns the _ID of the first
     * match, or null. A null cursor or a missing session user throws inside the try, so both cases
     * also end as null.
     */
    private static String checkIfCalendarWasCreated() {
        try {
            Cursor cursor;
            ContentResolver contentResolver = AttendeesApplication.getInstance().getContentResolver();
            String[] projectionFields = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME};
            String selectionClause = CalendarContract.Calendars.NAME + " = ?";
            String[] selectionArgs = new String[]{
                    UserSession.getDefault().getLoggedUser().getConference().getDomain()};
            cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projectionFields, selectionClause, selectionArgs, null);
            if (cursor.moveToNext()) {
                int idColumn = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                String calendarId = cursor.getString(idColumn);
                // The cursor is closed on both branches before returning.
                cursor.close();
                return calendarId;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Returns false on any exception. If the calendar cannot be created, calendarId is null and
     * Long.parseLong throws, so the result is false. If only the reminder insert fails, the event
     * stays in the calendar but the method still returns false.
     */
    public static boolean insertWorkshop(Workshop workshop) {
        try {
            if (!exists()) {
                createDefaultCalendar();
            }
            String calendarId = getDefaultCalendarId();
            ContentResolver contentResolver = AttendeesApplication.getInstance().getContentResolver();

            ContentValues values = new ContentValues();
            // DTSTART and DTEND take milliseconds since the epoch, which is what Date.getTime
            // gives.
            values.put(CalendarContract.Events.DTSTART, workshop.getStartTime().getTime());
            values.put(CalendarContract.Events.DTEND, workshop.getEndTime().getTime());
            values.put(CalendarContract.Events.TITLE, workshop.getName());
            values.put(CalendarContract.Events.DESCRIPTION, workshop.getDescription());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.CALENDAR_ID, Long.parseLong(calendarId));
            // HAS_ALARM is set because a reminder row is added for this event below.
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            values.put(CalendarContract.Events.EVENT_LOCATION, workshop.getRoom().getName());
            Uri event = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // get the event ID that is the last element in the Uri
            long eventId = Long.parseLong(event.getLastPathSegment());

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // METHOD_ALERT with MINUTES 5 gives an on-device alert five minutes before DTSTART.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
            contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes every event whose calendar_id is the conference calendar. Exceptions from the
     * provider are not caught here.
     */
    public static void removeEvents() {
        String calendarId = getDefaultCalendarId();
        if (TextUtils.isEmpty(calendarId)) {
            return;
        }
        Uri deleteUri = CalendarContract.Events.CONTENT_URI;
        String selection = "calendar_id = ?";
        String[] selectArgs = {calendarId};
        AttendeesApplication.getInstance().getContentResolver().delete(deleteUri, selection, selectArgs);
    }

    /**
     * Deletes by exact title within the conference calendar only. Every event there with that
     * title is removed, not just one.
     */
    public static void removeEvent(String title) {
        String calendarId = getDefaultCalendarId();
        if (TextUtils.isEmpty(calendarId)) {
            return;
        }
        Uri deleteUri = CalendarContract.Events.CONTENT_URI;
        String selection = "calendar_id = ? AND title = ?";
        String[] selectArgs = {calendarId, title};
        AttendeesApplication.getInstance().getContentResolver().delete(deleteUri, selection, selectArgs);
    }

    public static void removeDefaultCalendar() {
        String calendarId = getDefaultCalendarId();
        if (TextUtils.isEmpty(calendarId)) {
            return;
        }
        String selection = CalendarContract.Calendars._ID + " = ?";
        String[] selectionArgs = {calendarId};
        int deletedCalendars = AttendeesApplication.getInstance().getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, selection, selectionArgs);
        // The cached id is cleared only when the provider reports a deleted row. Otherwise the
        // stale id stays cached.
        if (deletedCalendars > 0){
            StorageUtils.remove(CALENDAR_ID_KEY);
        }
    }
}
