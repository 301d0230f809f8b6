/*
 * Creates or updates an appointment by posting its fields as JSON. getPostParameters chooses
 * between an update and a create by whether the appointment already has an id. Location, message
 * and the formatted date are sent in both cases.
 */
package com.ixderex.conferencetrackerattendees.services.actions.appointment;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Appointment;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import org.json.JSONObject;

public class AppointmentSave extends UserPostRequest<Response> {

    private Appointment appointment;

    public AppointmentSave(Appointment appointment) {
        super(Response.class);
        this.appointment = appointment;
    }

    @Override
    protected String getMethod() {
        return "appointment.save";
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        // With an id, only the id is sent and the guest is not. Without one, the guest's id names
        // who the new appointment is with, so the guest must be set or getGuest().getId() throws
        // NullPointerException.
        if (appointment.getId() != null) {
            params.put("id", appointment.getId());
        } else {
            params.put("guest", appointment.getGuest().getId());
        }
        params.put("location", appointment.getLocation());
        params.put("message", appointment.getMessage());
        // The date is converted by DateUtils.toServerISO before being placed in the body.
        params.put("date", DateUtils.toServerISO(appointment.getDate()));
        return params;
    }

}
