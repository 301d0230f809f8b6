/*
 * Stores conference settings as one JSON string per session token and reads typed values back out
 * of it. Writes replace the whole blob. Each read loads the stored string again and parses it into
 * a fresh JSONObject. Overloads that take no token use the logged-in user's token, so they need an
 * active session. The public constants are the JSON keys to pass to the getters.
 */
package com.ixderex.conferencetrackerattendees.utils;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import org.json.JSONObject;

public class ConferenceSettings {
    /**
     * Each constant's value is the JSON key as it is stored. Several Java names differ from their
     * keys, for example RANKING_ENABLED maps to "SocialActivityScoreEnabled", so search by the
     * string value.
     */
    public static final String SELF_SIGN_IN_ENABLED = "SelfSignInEnabled";
    public static final String SELF_CHECK_IN_DATA = "SelfCheckInData";
    public static final String DISPLAY_CONTACT_INFO = "DisplayContactInfo";
    public static final String ALLOW_ATTENDEE_UPDATE_AVATAR = "AllowAttendeeUpdateAvatar";
    public static final String ALLOW_ATTENDEE_UPDATE_INFO = "AllowAttendeeUpdateInfo";
    public static final String ALLOW_ATTENDEE_VIEW_OTHER_REGISTRATIONS = "AllowAttendeeViewOthersRegistrations";
    public static final String RANKING_ENABLED = "SocialActivityScoreEnabled";
    public static final String BANNER_AD_ENABLED = "MobileAdBannerEnabled";
    public static final String POPUP_AD_FREQUENCY = "MobileAdPopupFrequency";
    public static final String POPUP_AD_ON_STREAMING = "MobileAdPopupOnStreaming";
    public static final String POPUP_AD_ENABLED = "MobileAdPopupEnabled";
    public static final String SESSION_SURVEY_ENABLED = "SessionSurveyEnabled";
    public static final String MAPS_ENABLED = "MapsEnabled";
    public static final String VIRTUAL_EXHIBIT_ENABLED = "VirtualExhibitEnabled";
    public static final String SURVEYS_ENABLED = "SurveysEnabled";
    public static final String POLLS_ENABLED = "PollsEnabled";
    public static final String TRIVIA_ENABLED = "TriviaEnabled";
    public static final String SPONSORS_ENABLED = "SponsorsEnabled";
    public static final String ATTENDEE_APP_MENU_ITEMS = "AttendeeAppMenuItems";
    public static final String ATTENDEE_APP_MENU_COLUMNS = "AttendeeAppMenuColumns";
    public static final String TRACKS_ENABLED = "SessionTrackEnabled";

    public static void setSettings(JSONObject settings) {
        setSettings(settings, UserSession.getDefault().getLoggedUser().getToken());
    }

    /**
     * Settings for different tokens never overwrite each other, because each token gets its own
     * storage key.
     */
    public static void setSettings(JSONObject settings, String token) {
        StorageUtils.setString(getKeyForToken(token), settings.toString());
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(key, UserSession.getDefault().getLoggedUser().getToken(), def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, UserSession.getDefault().getLoggedUser().getToken());
    }

    public static boolean getBoolean(String key, String token) {
        return getBoolean(key, token, false);
    }

    /**
     * A stored value that is present is returned through optBoolean. A missing key yields def.
     */
    public static boolean getBoolean(String key, String token, boolean def) {
        try {
            String data = StorageUtils.getString(getKeyForToken(token));
            JSONObject settings = new JSONObject(data);
            return settings.optBoolean(key, def);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getString(String key) {
        return getString(key, UserSession.getDefault().getLoggedUser().getToken());
    }

    public static String getString(String key, String token) {
        try {
            String data = StorageUtils.getString(getKeyForToken(token));
            JSONObject settings = new JSONObject(data);
            // optString with a null fallback returns null for a missing key. A non-string value
            // comes back as its string form.
            return settings.optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the storage key from the token, for example token "abc" gives
     * "CONFERENCE_SETTINGS_abc".
     */
    private static String getKeyForToken(String token) {
        return String.format("CONFERENCE_SETTINGS_%s", token);
    }
}
