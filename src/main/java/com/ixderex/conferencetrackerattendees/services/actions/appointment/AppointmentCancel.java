/*
 * Asks the server to cancel one appointment by posting its id as a JSON body. UserPostRequest adds
 * the session token header, and the reply is parsed into a plain Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions.appointment;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class AppointmentCancel extends UserPostRequest<Response> {

    private String appointment;

    public AppointmentCancel(String appointment) {
        super(Response.class);
        this.appointment = appointment;
    }

    @Override
    protected String getMethod() {
        return "appointment.cancel";
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        // The body has the single key "id", the same shape the confirm and reject requests use.
        params.put("id", appointment);
        return params;
    }

}
