/*
 * Confirms one appointment by posting its id as a JSON body. The session token header comes from
 * UserPostRequest, and the reply needs no parsing beyond the base Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions.appointment;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class AppointmentConfirm extends UserPostRequest<Response> {

    private String appointment;

    public AppointmentConfirm(String appointment) {
        super(Response.class);
        this.appointment = appointment;
    }

    @Override
    protected String getMethod() {
        return "appointment.confirm";
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        // The whole body is {"id": appointment}; nothing else about the appointment is sent.
        params.put("id", appointment);
        return params;
    }

}
