/*
 * Wraps AccountDao calls for User records and creates a fresh DAO for each call. Writes through
 * insert and update also push the User into UserSession, so the session's logged user matches what
 * was stored. remove deletes the account's conferences through the conference factory before it
 * deletes the account row.
 */
package com.ixderex.conferencetrackerattendees.data.factory;

import com.ixderex.conferencetrackerattendees.data.dao.AccountDao;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountFactory {

    AccountFactory() {
    }

    public void insert(User user) throws SQLException {
        new AccountDao().updateOrInsert(user);

        // The session is refreshed only when the saved user has the logged-in user's id; other
        // accounts are stored without touching it.
        if (UserSession.getDefault().isLogged()
                && UserSession.getDefault().getLoggedUser().getId().equals(user.getId())
            ) {
            UserSession.getDefault().update(user);
        }
    }

    public User getById(String id) throws SQLException {
        return new AccountDao().getById(id);
    }

    public void truncate() throws SQLException {
        new AccountDao().dropAll();
    }

    public List<User> getAll() {
        try {
            return new AccountDao().getAll();
        }
        catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // A failed read is recorded in Crashlytics and returns an empty list instead of throwing.
        return new ArrayList<>();
    }

    public void remove(User user) throws SQLException {
        // Conferences tied to this account are deleted before the account row.
        Factory.getInstance().getConferenceFactory().removeByAccount(user);
        new AccountDao().deleteById(user.getId());
    }

    public User getFirst() throws SQLException {
        return new AccountDao().getFirst();
    }

    public void update(User user) throws SQLException {
        new AccountDao().update(user);
        UserSession.getDefault().update(user);
    }

    public User getLast() throws SQLException {
        final List<User> accounts = new AccountDao().getAll();
        // With no accounts, get(-1) throws IndexOutOfBoundsException.
        return accounts.get(accounts.size() - 1);
    }
}
