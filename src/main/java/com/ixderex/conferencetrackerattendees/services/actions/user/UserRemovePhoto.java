/*
 * Removes the photo of the user whose id is given, posting it as the single "userid" field to
 * "user.removephoto" and expecting only a plain Response back.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class UserRemovePhoto extends UserPostRequest<Response> {
    private String user;

    public UserRemovePhoto(String user) {
        super(Response.class);
        this.user = user;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        // The id is the only field in the body; which photo is removed follows from it alone.
        parameters.put("userid", user);
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "user.removephoto";
    }
}
