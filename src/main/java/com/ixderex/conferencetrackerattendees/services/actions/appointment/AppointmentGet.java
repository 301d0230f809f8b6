/*
 * Fetches one appointment by id, sending it as a query parameter alongside fixed photo options.
 * The first element of "results" is parsed into an Appointment. The response type also receives
 * the issuing request through its constructor.
 */
package com.ixderex.conferencetrackerattendees.services.actions.appointment;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Appointment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentGet extends UserGetRequest<AppointmentGet.AppointmentGetResponse> {

    private String appointment;

    public AppointmentGet(String appointment) {
        super(AppointmentGetResponse.class);
        this.appointment = appointment;
    }

    @Override
    protected String getMethod() {
        return "appointment.get";
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> params = super.getParameters();
        // Unlike the announcement request, the id goes into getParameters rather than into the
        // header map.
        params.put("id", appointment);

        // These are fixed photo options: no default photo and size 200, the same pair
        // AppointmentListMine sends.
        params.put("showdefaultphoto", "false");
        params.put("photosize", "200");
        return params;
    }

    public static class AppointmentGetResponse extends Response<AppointmentGet> {

        public final Appointment appointment;

        public AppointmentGetResponse(JSONObject response, AppointmentGet request) throws BusinessException, JSONException {
            super(response, request);
            JSONArray results = response.getJSONArray("results");
            // Only the first result is read; an empty array throws JSONException.
            appointment = new Appointment(results.getJSONObject(0));
        }

    }
}
