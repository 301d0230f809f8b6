/*
 * Converts between Date and the server's timestamp text, "yyyy-MM-ddTHH:mm:ss" without zone or
 * fraction, reading and writing in UTC unless a zone is given.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils extends com.ixderex.commons.utils.DateUtils {
    private static final String SERVER_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";

    public static String toServerISO(Date date) {
        return toServerISO(date, TimeZone.getTimeZone("UTC"));
    }

    /**
     * The date is formatted in tz without touching the process default zone.
     */
    public static String toServerISO(Date date, TimeZone tz) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. Locale.US keeps the digits ASCII.
        SimpleDateFormat toServer = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        toServer.setTimeZone(tz);
        return toServer.format(date);
    }

    public static Date fromServerISO(String dateString, TimeZone tz) {
        if (TextUtils.isEmpty(dateString)) return null;

        // The pattern is exactly 19 characters long, so any fraction or zone suffix such as
        // ".123Z" is cut off. The remaining text is then read in tz.
        if (dateString.length() > 19) {
            dateString = dateString.substring(0, 19);
        }

        SimpleDateFormat fromServer = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        fromServer.setTimeZone(tz);
        Date result = null;
        try {
            result = fromServer.parse(dateString);
        } catch (ParseException e) {
            // An unparsable string is logged and results in null rather than an exception.
            Log.w("DateUtils", e.getMessage());
        }
        return result;
    }

    public static Date fromServerISO(String dateString) {
        return fromServerISO(dateString, TimeZone.getTimeZone("UTC"));
    }
}
