/*
 * Saves the locally held settings by posting whatever UserSettings.getSettings returns as the
 * single "optionsjson" field to "usersetting.save", expecting only a plain Response back.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.utils.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingSave extends UserPostRequest<Response> {

    public UserSettingSave() {
        super(Response.class);
    }

    @Override
    protected JSONObject getPostParameters() throws JSONException {
        JSONObject parameters = new JSONObject();
        // The value is read at the moment the body is built, so changes made before the request
        // runs are included.
        parameters.put("optionsjson", UserSettings.getSettings());
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "usersetting.save";
    }

}
