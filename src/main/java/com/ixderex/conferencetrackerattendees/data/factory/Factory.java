package com.ixderex.conferencetrackerattendees.data.factory;

import com.ixderex.conferencetrackerattendees.data.dao.AccountDao;

import java.sql.SQLException;

/**
 * Single entry point to the data model. The factories have package-private constructors, so they
 * are reached only through this singleton.
 */
public class Factory {
    private static Factory instance;

    private final AccountFactory accountFactory = new AccountFactory();
    private final ConferenceFactory conferenceFactory = new ConferenceFactory();
    private final SystemFactory systemFactory = new SystemFactory();

    private Factory() {
    }

    public static Factory getInstance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    public AccountFactory getAccountFactory() {
        return accountFactory;
    }

    public ConferenceFactory getConferenceFactory() {
        return conferenceFactory;
    }

    public SystemFactory getSystemFactory() {
        return systemFactory;
    }

    /**
     * Deletes every stored account with its conferences and their dates. The System row (schema
     * version) stays.
     */
    public void logout() throws SQLException {
        conferenceFactory.truncate();
        accountFactory.truncate();
    }

    /**
     * Same deletion as logout, in one transaction, so a failure leaves the data as it was.
     */
    public void truncate() throws Exception {
        new AccountDao().callBatchTasks(() -> {
            logout();
            return null;
        });
    }
}
