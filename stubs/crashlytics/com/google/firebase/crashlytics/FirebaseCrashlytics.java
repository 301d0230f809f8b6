// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: only the members this app calls.
// There is no crash-reporting backend here, so reports go to the device log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        // The user id goes with each report, as a crash report would carry it.
        Log.e(TAG, "Recorded exception (user " + userId + ")", throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.i(TAG, "User id: " + identifier);
    }
}
