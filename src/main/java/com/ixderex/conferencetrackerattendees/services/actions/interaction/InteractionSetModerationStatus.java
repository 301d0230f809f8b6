/*
 * Sends a POST that sets the moderation status of one interaction. The interaction id and the
 * status, both fixed in the constructor, form the JSON body. An optional token is added as a
 * header.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class InteractionSetModerationStatus extends UserPostRequest<Response> {

    private String token;
    private String interaction;
    private String status;

    public InteractionSetModerationStatus(String interaction, String status) {
        super(Response.class);
        this.interaction = interaction;
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> parameters = super.getHeaderParameters();
        // When the token is null or empty, the headers come only from the base request.
        if (!TextUtils.isEmpty(token))
            parameters.put("token", token);

        return parameters;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("id", interaction);
        parameters.put("status", status);

        return parameters;
    }

    @Override
    protected String getMethod() {
        return "interaction.setmoderationstatus";
    }

}
