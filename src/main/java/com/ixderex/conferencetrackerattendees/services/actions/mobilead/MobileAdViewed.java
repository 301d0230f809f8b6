package com.ixderex.conferencetrackerattendees.services.actions.mobilead;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

/**
 * Reports that an ad was seen. Nothing is read from the reply.
 */
public class MobileAdViewed extends UserPostRequest<Response> {
    private String ad;

    public MobileAdViewed(String ad) {
        super(Response.class);
        this.ad = ad;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("id", ad);
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "mobilead.viewed";
    }
}
