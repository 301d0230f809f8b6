package com.ixderex.conferencetrackerattendees.services.actions.user;

import android.location.Location;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

/**
 * Checks the signed-in attendee in, sending where the device is so the server can tell whether
 * it is at the venue. Nothing is read from the reply.
 */
public class AttendeeSelfCheckIn extends UserPostRequest<Response> {
    private Location location;

    public AttendeeSelfCheckIn(Location location) {
        super(Response.class);
        this.location = location;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        // Numbers go as strings, like the other requests.
        parameters.put("latitude", String.valueOf(location.getLatitude()));
        parameters.put("longitude", String.valueOf(location.getLongitude()));
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "attendee.selfcheckin";
    }
}
