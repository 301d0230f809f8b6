/*
 * Base for GET requests that carry the session token as a header when a user is logged in.
 * Subclasses add their own entries to the header map returned here.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

public abstract class UserGetRequest<T extends Response> extends GetRequest<T> {

    public UserGetRequest(Class<T> tclass) {
        super(tclass);
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // With no logged user the map stays empty, so no session token is sent.
        if (UserSession.getDefault().isLogged()) {
            map.put("token", UserSession.getDefault().getLoggedUser().getToken());
        }
        return map;
    }
}
