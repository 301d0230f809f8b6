/*
 * Refreshes server data for every stored account, not only the one in the session. For each
 * account, a ConferenceNext request and then a ConferenceGetSettings request are queued, and the
 * whole list runs through one SerialRequester. The requester is set to continue on error, so a
 * failure for one account does not drop the requests queued after it.
 */
package com.ixderex.conferencetrackerattendees.utils;

import com.ixderex.commons.services.base.HttpRequest;
import com.ixderex.commons.services.base.SerialRequester;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.account.ConferenceGetSettings;
import com.ixderex.conferencetrackerattendees.services.actions.account.ConferenceNext;

import java.util.ArrayList;
import java.util.List;

public class ConferenceUtils {

    public static void update() {
        try {
            List<User> allAccounts = Factory.getInstance().getAccountFactory().getAll();
            List<HttpRequest> requests = new ArrayList<>();
            for (User account : allAccounts) {
                // Each request gets its own AccountProvider, so it acts for that account rather
                // than the session user.
                requests.add(new ConferenceNext(new AccountProvider(account)));
                requests.add(new ConferenceGetSettings(new AccountProvider(account)));
            }
            SerialRequester requester = new SerialRequester(requests);
            requester.setContinueOnError(true);
            requester.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Hands the request the User it was built with.
     */
    private static class AccountProvider implements com.ixderex.conferencetrackerattendees.services.actions.base.AccountProvider {
        private User account;

        public AccountProvider(User account) {
            this.account = account;
        }

        @Override
        public User getAccount() {
            return account;
        }
    }
}
