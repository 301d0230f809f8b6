/*
 * Decides whether to prompt for an app rating. It keeps a rated flag and an ask counter in
 * StorageUtils. Asking stays allowed until the app is marked rated or the counter reaches 3.
 */
package com.ixderex.conferencetrackerattendees.utils;

import com.ixderex.commons.utils.StorageUtils;

@SuppressWarnings("unused")
public class RateUtils {
    private static final String DID_RATE_APP = "DID_RATE_APP";
    private static final String RATE_APP_ASK_COUNT = "RATE_APP_ASK_COUNT";

    public static void setAppRated() {
        StorageUtils.setBoolean(DID_RATE_APP, true);
    }

    public static void setAppRatingAsked() {
        // Read-then-write increment of the stored counter.
        StorageUtils.setLong(RATE_APP_ASK_COUNT, StorageUtils.getLong(RATE_APP_ASK_COUNT) + 1);
    }

    public static boolean shouldAskForAppRating() {
        // Counts 0, 1 and 2 allow asking, so a third call to setAppRatingAsked stops further
        // prompts.
        return !StorageUtils.getBoolean(DID_RATE_APP, false) &&
                StorageUtils.getLong(RATE_APP_ASK_COUNT) < 3;
    }
}
