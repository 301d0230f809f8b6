/*
 * Rejects one appointment by posting its id as a JSON body, with the session token header added by
 * UserPostRequest and the reply read as a plain Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions.appointment;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class AppointmentReject extends UserPostRequest<Response> {

    private String appointment;

    public AppointmentReject(String appointment) {
        super(Response.class);
        this.appointment = appointment;
    }

    @Override
    protected String getMethod() {
        return "appointment.reject";
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        // Only the id is posted; the server side is given no reason or message for the rejection.
        params.put("id", appointment);
        return params;
    }

}
