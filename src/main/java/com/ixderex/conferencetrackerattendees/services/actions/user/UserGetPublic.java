/*
 * Fetches one user's public profile from "user.getpublic" and parses the first element of
 * "results" into a User. The id is always sent as a header along with fixed photo and social-link
 * options. A token is added only when one was given through the two-argument constructor or
 * setToken before the headers are built.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGetPublic extends UserGetRequest<UserGetPublic.UserGetPublicResponse> {
    private String user;
    /**
     * Optional; stays null when the one-argument constructor is used and no setter call follows.
     */
    private String token;

    public UserGetPublic(String user) {
        super(UserGetPublicResponse.class);
        this.user = user;
    }

    public UserGetPublic(String user, String token) {
        this(user);
        this.token = token;
    }

    /**
     * Overrides any token passed to the constructor and takes effect on the next header build.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public static class UserGetPublicResponse extends Response {
        public final User user;

        public UserGetPublicResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            JSONArray results = jsonObject.getJSONArray("results");
            // Only index 0 is used; an empty results array makes getJSONObject throw
            // JSONException.
            user = new User(results.getJSONObject(0));
        }
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();

        // Put before the optional token; a null user still produces an "id" entry with a null
        // value.
        headerParameters.put("id", user);
        // user.getpublic parameters
        headerParameters.put("showdefaultphoto", "false");
        headerParameters.put("photosize", "200");
        headerParameters.put("socialfullurls", "true");

        // Null and "" both skip the header, so an anonymous request carries no token entry.
        if (!TextUtils.isEmpty(token))
            headerParameters.put("token", token);

        return headerParameters;
    }

    @Override
    protected String getMethod() {
        return "user.getpublic";
    }

}
