/*
 * Stores settings for each user as one JSON object, serialized to a string in StorageUtils.
 * Settings are kept apart by the user's token. Overloads without a token use the logged-in user's
 * token from UserSession, so they need a logged-in user. Writes read the whole object, change one
 * key and save the whole object back.
 */
package com.ixderex.conferencetrackerattendees.utils;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {
    public static final String HOME_SELECTED_TAB = "HomeSelectedTab";

    public static void setSettings(final JSONObject settings) {
        // Replaces the whole stored object for the current user; keys left out of the object are
        // lost.
        setSettings(settings, UserSession.getDefault().getLoggedUser().getToken());
    }

    public static void setSettings(final JSONObject settings, final String token) {
        StorageUtils.setString(getKeyForToken(token), settings.toString());
    }

    public static JSONObject getSettings() {
        return getSettings(UserSession.getDefault().getLoggedUser().getToken());
    }

    public static JSONObject getSettings(final String token) {
        JSONObject settings;
        try {
            // A missing value, an unreadable value or a parse error all give an empty object, so
            // callers always get a non-null object.
            settings = new JSONObject(StorageUtils.getString(getKeyForToken(token)));
        }
        catch (final Exception ignored) {
            settings = new JSONObject();
        }
        return settings;
    }

    public static int getInt(final String key) {
        // optInt returns 0 when the key is missing or is not a number.
        return getSettings().optInt(key);
    }

    public static void setInt(final String key, final int value) {
        set(key, value, UserSession.getDefault().getLoggedUser().getToken());
    }

    public static boolean getBoolean(final String key) {
        return getBoolean(key, UserSession.getDefault().getLoggedUser().getToken());
    }

    public static boolean getBoolean(final String key, final String token) {
        // Defaults to false when the key is missing or any step throws.
        boolean result = false;
        try {
            result = getSettings(token).optBoolean(key, false);
        }
        catch (final Exception ignored) {
        }
        return result;
    }

    public static void setBoolean(final String key, final boolean value) {
        set(key, value, UserSession.getDefault().getLoggedUser().getToken());
    }

    /**
     * Read-modify-write: other keys survive because the existing object is loaded first. If two
     * calls overlap on the same token, one update can be lost.
     */
    public static void set(final String key, final Object value, final String token) {
        try {
            final JSONObject settings = getSettings(token);
            settings.put(key, value);
            setSettings(settings, token);
        }
        catch (final JSONException e) {
            // The put exception is logged to Crashlytics and the stored settings are left
            // unchanged.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static String getString(final String key) {
        return getString(key, UserSession.getDefault().getLoggedUser().getToken());
    }

    public static String getString(final String key, final String token) {
        String result = null;
        try {
            // Parses the stored string directly, not through getSettings, and returns null when
            // the key is missing or parsing fails.
            result = new JSONObject(StorageUtils.getString(getKeyForToken(token))).optString(key, null);
        }
        catch (final Exception ignored) {
        }
        return result;
    }

    private static String getKeyForToken(final String token) {
        // Each token gets its own storage key, so token abc uses USER_SETTINGS_abc.
        return String.format("USER_SETTINGS_%s", token);
    }
}
