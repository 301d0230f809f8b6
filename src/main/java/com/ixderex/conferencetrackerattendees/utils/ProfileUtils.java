/*
 * Asks for a MyProfile request once per account stored by the account factory, running them all as
 * one batch. Each request gets its own TokenProvider bound to a single account, and the requests
 * go to a SerialRequester. Any exception thrown while collecting accounts or starting the batch is
 * swallowed, so a caller gets no sign of failure.
 */
package com.ixderex.conferencetrackerattendees.utils;

import com.ixderex.commons.services.base.HttpRequest;
import com.ixderex.commons.services.base.SerialRequester;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ProfileUtils {

    public static void update() {
        try {
            final List<User> realUsers = Factory.getInstance().getAccountFactory().getAll();
            // Sized to the account count because exactly one request is added per account.
            final List<HttpRequest> requests = new ArrayList<>(realUsers.size());
            for(final User account : realUsers) {
                requests.add(new MyProfile(new TokenProvider(account)));
            }
            new SerialRequester(requests).execute();
        }
        catch (final Exception ignored) {
        }
    }

    /**
     * Reads the token from its account each time it is asked, not once when it is built.
     */
    private static class TokenProvider implements MyProfile.TokenProvider {
        private User account;

        public TokenProvider(final User account) {
            this.account = account;
        }

        @Override
        public String getToken() {
            return this.account.getToken();
        }
    }
}
