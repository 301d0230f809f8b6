/*
 * Stores app settings in the default SharedPreferences of the application context, keeping most
 * typed values as strings. Booleans, longs, doubles and dates are written through setString and
 * parsed back from that string on read. Every write uses commit, so each setter blocks until the
 * data is saved. Typed readers treat a missing or empty string as absent and return the caller's
 * default.
 */
package com.ixderex.commons.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.ixderex.commons.IxderexApplication;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class StorageUtils {

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).commit();
    }

    /**
     * A key holding a non-string value, such as a set written by setStringSet, raises
     * ClassCastException, which is reported here as null.
     */
    public static String getString(String key) {
        try {
            return preferences().getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * An empty stored string counts as missing, so "" returns defaultValue.
     */
    public static String getString(String key, String defaultValue) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Boolean.parseBoolean treats only "true", in any case, as true, so a stored "yes" reads as
     * false rather than falling back to the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
    }

    public static Long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * A stored value that is not a number, such as "abc", makes Long.parseLong throw
     * NumberFormatException to the caller.
     */
    public static Long getLong(String key, Long defaultValue) {
        String value = getString(key);
        return !TextUtils.isEmpty(value) ? Long.parseLong(value) : defaultValue;
    }

    public static void setString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public static void setStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).commit();
    }

    /**
     * A missing key returns a new empty set instead of null.
     */
    public static Set<String> getStringSet(String key) {
        return preferences().getStringSet(key, new ArraySet<>());
    }


    public static void setBoolean(String key, boolean value) {
        setString(key, Boolean.toString(value));
    }

    public static void setLong(String key, long value) {
        setString(key, Long.toString(value));
    }

    public static Map<String, ?> getAll() {
        return preferences().getAll();
    }

    public static void removeAll() {
        preferences().edit().clear().commit();
    }

    /**
     * Looks up the default preferences from the application instance's context on every call, so
     * these methods work without an Activity.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(IxderexApplication.getInstance().getApplicationContext());
    }


    /**
     * A missing key, a stored null or text that is not a JSON array all give an empty JSONArray.
     */
    public static JSONArray getJSONArray(String key) {
        try {
            return new JSONArray(getString(key));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static void setJSONArray(String key, JSONArray value) {
        setString(key, value.toString());
    }

    public static void setDouble(String key, double value) {
        setString(key, String.valueOf(value));
    }

    /**
     * Same string round trip as getLong; a non-numeric value makes Double.parseDouble throw.
     */
    public static double getDouble(String key, double defaultValue) {
        String value = getString(key);
        return !TextUtils.isEmpty(value) ? Double.parseDouble(value) : defaultValue;
    }

    /**
     * Stored as milliseconds since the epoch, through setLong.
     */
    public static void setDate(String key, Date date) {
        setLong(key, date.getTime());
    }

    /**
     * A missing key reads as 0 and returns null, so a date stored at exactly the epoch also comes
     * back as null.
     */
    public static Date getDate(String key) {
        Long value = getLong(key);
        return value != 0 ? new Date(value) : null;
    }
}
