package com.ixderex.conferencetrackerattendees.session;

import android.text.TextUtils;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.ads.AdPopupManager;
import com.ixderex.conferencetrackerattendees.callbacks.AccountCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.UserCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;
import java.util.TimeZone;

/**
 * Keeps the logged user info (The signed in user is persisted in the device) and raise an event
 * when the logged user is updated.
 */
public class UserSession {

    private static UserSession instance;
    private User user;

    private UserSession() {
    }

    public static UserSession getDefault() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Return user logged. The account session is persisted in the device storage.
     *
     * @return The signed-in user.
     */
    public User getLoggedUser() {
        // The user is read from storage on first access. A null result is not cached, so storage
        // is checked again on the next call.
        if (user == null) {
            user = getUser();

            if (user != null) {
                setupCrashlytics();
            }
        }

        return user;
    }

    public boolean isLogged(String accessToken) {
        if (getLoggedUser() == null)
            return false;

        // True only when someone is logged in and their token equals the given one.
        return getLoggedUser().getToken().equals(accessToken);
    }

    /**
     * Check is user logged.
     *
     * @return whether user is authenticated
     */
    public boolean isLogged() {
        return getLoggedUser() != null;
    }

    private User getUser() {
        // Validating the user in storage.
        String recordedUserId = StorageUtils.getString("Session.UserId");
        // No stored id means no session.
        if (TextUtils.isEmpty(recordedUserId))
            return null;

        try {
            User u = Factory.getInstance().getAccountFactory().getById(recordedUserId);
            // This sets the process-wide default time zone to the conference's zone, so formatted
            // dates across the app show conference-local times.
            TimeZone.setDefault(TimeZone.getTimeZone(u.getConference().getTimeZone()));
            return u;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Login first user.
     */
    public void login() {
        // When the account lookup throws SQLException, nothing changes and no user is logged in.
        try {
            User u = Factory.getInstance().getAccountFactory().getFirst();
            login(u);
        } catch (SQLException ignored) {
        }
    }

    /**
     * The id is persisted before the user is cached, so a later getLoggedUser after a restart
     * finds the same account.
     */
    public void login(User account) {
        StorageUtils.setString("Session.UserId", account.getId());
        TimeZone.setDefault(TimeZone.getTimeZone(account.getConference().getTimeZone()));

        this.user = account;
    }

    public void update(User userUpdated) {
        // Updates for any account other than the current one are ignored.
        if (!user.getId().equals(userUpdated.getId())) {
            return;
        }
        // Both flags must be computed before the user is replaced, because they compare the old
        // user against the new one.
        boolean profileChanged = didProfileChanged(userUpdated);
        boolean rankingChanged = didRankingChanged(userUpdated);

        this.user = userUpdated;
        setupCrashlytics();

        // Notify about the user update.
        UserCallbackCaller.getCaller().call(user, profileChanged, rankingChanged);
    }

    /**
     * Switch account to a different one.
     *
     * @param to The account to switch.
     */
    public void switchAccount(User to) {
        login(to);
        // Crashlytics is updated after login so it reports the new account's id.
        setupCrashlytics();

        // Notify.
        AccountCallbackCaller.getCaller().call();
    }

    /**
     * Logout user. Clears the messaging token, the callbacks, the data model and the stored
     * session properties.
     *
     * @throws Exception the exception
     */
    public void logout() throws Exception {
        // The messaging token is voided first, then every callback list is cleared so no listener
        // outlives the session.
        MessagingService.voidToken();

        UserCallbackCaller.getCaller().removeAllCallbacks();
        SettingsCallbackCaller.getCaller().removeAllCallbacks();
        AccountCallbackCaller.getCaller().removeAllCallbacks();

        AdPopupManager.INSTANCE.stop();

        // Deleting the data model info.
        Factory.getInstance().logout();

        // Deleting the stored session properties.
        StorageUtils.removeAll();

        user = null;
    }

    private void setupCrashlytics() {
        if (!isLogged()) {
            return;
        }

        User loggedUser = UserSession.getDefault().getLoggedUser();
        FirebaseCrashlytics.getInstance().setUserId(loggedUser.getId());
    }

    /**
     * Checks whether the name or photo of the updated user differs from the current one.
     */
    private boolean didProfileChanged(User updated) {
        // Null and empty photos count as the same. The final equals runs only when both photos are
        // non-empty.
        if (!user.getFullName().equals(updated.getFullName()))
            return true;

        if (TextUtils.isEmpty(user.getPhoto())
                && !TextUtils.isEmpty(updated.getPhoto()))
            return true;
        if (TextUtils.isEmpty(updated.getPhoto())
                && !TextUtils.isEmpty(user.getPhoto()))
            return true;
        if (TextUtils.isEmpty(updated.getPhoto())
                && TextUtils.isEmpty(user.getPhoto()))
            return false;
        return !user.getPhoto().equals(updated.getPhoto());
    }

    /**
     * Checks whether the score or rank of the updated user differs from the current one.
     *
     * @param updated the updated
     * @return the was ranking changed
     */
    private boolean didRankingChanged(User updated) {
        // Either a score or a rank difference counts as a ranking change.
        if (user.getScore() != updated.getScore())
            return true;

        return user.getRank() != updated.getRank();
    }
}
