package com.ixderex.conferencetrackerattendees.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Launcher. Shows the animated logo, then opens MainActivity for a complete session or
 * LoginActivity otherwise. A pending MainTask (a tapped notification) is left in the application
 * for MainActivity.onCreate to run.
 */
public class Splash extends Activity {

    /**
     * Long enough for the logo to fade in (LoadingLogo animates over one second).
     */
    private static final long DELAY = 1500;

    private final Handler handler = new Handler();
    private final Runnable route = this::route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(route, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (back) must not open another screen afterwards.
        handler.removeCallbacks(route);
        super.onDestroy();
    }

    private void route() {
        Intent intent;
        if (hasCompleteSession()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            discardIncompleteSession();
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        finish();
    }

    /**
     * MainActivity's drawer and header read the user's conference and its settings, so both must
     * be stored. The key is the one ConferenceSettings stores the settings under.
     */
    private boolean hasCompleteSession() {
        UserSession session = UserSession.getDefault();
        if (!session.isLogged()) {
            return false;
        }
        User user = session.getLoggedUser();
        return user.getConference() != null
                && StorageUtils.contains(String.format("CONFERENCE_SETTINGS_%s", user.getToken()));
    }

    /**
     * LoginActivity treats a logged user as adding an account and keeps local data, so a session
     * without settings is logged out first and the login starts clean.
     */
    private void discardIncompleteSession() {
        if (!UserSession.getDefault().isLogged()) {
            return;
        }
        try {
            UserSession.getDefault().logout();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
