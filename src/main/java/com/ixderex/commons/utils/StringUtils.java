package com.ixderex.commons.utils;

import android.text.TextUtils;

import com.ixderex.commons.services.base.ServerConfiguration;

import java.util.Locale;

public class StringUtils {

    /**
     * Turns a URL from the server into one that can be loaded or opened: "//host/a" gets https,
     * "/a" is resolved against the active server, "host/a" gets http. Empty text comes back as it
     * is, so a missing JSON value ("" from optString) stays "".
     */
    public static String url(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("/")) {
            return ServerConfiguration.getInstance().getServer().getDomain() + url;
        }
        return "http://" + url;
    }

    /**
     * "post" gives "Post". Class names are built from it by reflection, so only the first letter
     * changes, and in the root locale (a Turkish "i" must still become "I").
     */
    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /**
     * "MultipleChoice" gives "multipleChoice", the form of the enum constant names.
     */
    public static String unCapitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toLowerCase(Locale.ROOT) + text.substring(1);
    }
}
