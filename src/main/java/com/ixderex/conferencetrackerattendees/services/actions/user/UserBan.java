/*
 * Bans or unbans the user whose id is given, posting it as "userid". The boolean passed at
 * construction picks the method name, so a single class serves both calls.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class UserBan extends UserPostRequest<Response> {
    private String user;
    private boolean banned;

    public UserBan(String user, boolean banned) {
        super(Response.class);
        this.user = user;
        this.banned = banned;
    }

    @Override
    protected String getMethod() {
        // true gives "user.ban" and false gives "user.unban".
        return banned ? "user.ban" : "user.unban";
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("userid", user);
        return parameters;
    }
}
