/*
 * Lists the current user's appointments with the same fixed photo options as AppointmentGet. Every
 * object in "results" becomes an Appointment, in server order. No paging parameters are sent, so
 * the reply is taken as one whole list.
 */
package com.ixderex.conferencetrackerattendees.services.actions.appointment;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Appointment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentListMine extends UserGetRequest<AppointmentListMine.AppointmentListMineResponse> {

    public AppointmentListMine() {
        super(AppointmentListMineResponse.class);
    }

    @Override
    protected String getMethod() {
        return "appointment.listmine";
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> params = super.getParameters();

        // The size is sent as the string "200" because the parameter map holds only strings.
        params.put("showdefaultphoto", "false");
        params.put("photosize", "200");
        return params;
    }

    public static class AppointmentListMineResponse extends Response<AppointmentListMine> {

        public final List<Appointment> appointments;

        /**
         * Receives the issuing request alongside the JSON and passes both to Response. A missing
         * results array throws JSONException, while an empty one yields an empty list.
         */
        public AppointmentListMineResponse(JSONObject response, AppointmentListMine request) throws BusinessException, JSONException {
            super(response, request);
            JSONArray results = response.getJSONArray("results");
            this.appointments = new ArrayList<Appointment>(results.length());
            for (int i = 0; i < results.length(); i++) {
                Appointment appointment = new Appointment(results.getJSONObject(i));
                appointments.add(appointment);
            }
        }
    }

}
