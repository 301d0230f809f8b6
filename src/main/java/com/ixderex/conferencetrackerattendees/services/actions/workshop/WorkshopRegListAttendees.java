/*
 * Lists the users registered for one workshop. The constructor stores the workshop id, and
 * getHeaderParameters adds it and the photo options to the headers built by UserListRequest. The
 * response receives both the JSON and the originating request, parses each "results" entry into a
 * User, and returns those users through getUsers.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListRequest;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkshopRegListAttendees extends UserListRequest<WorkshopRegListAttendees.WorkshopRegListAttendeesResponse> {
    private String workshop;

    // region > Lifecycle Methods

    public WorkshopRegListAttendees(String workshop) {
        super(WorkshopRegListAttendeesResponse.class);
        this.workshop = workshop;
    }

    // endregion

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        // Unlike the optional filters in the other listing requests, the workshop id is put with
        // no check, so the constructor argument is the one input this request needs.
        params.put("workshopid", workshop);
        params.put("showdefaultphoto", "false");
        params.put("photosize", "200");
        return params;
    }

    @Override
    protected String getMethod() {
        return "workshopreg.listattendees";
    }

    // region > Data Classes

    public static class WorkshopRegListAttendeesResponse extends UserListResponse<WorkshopRegListAttendees> {
        public final List<User> attendees;

        public WorkshopRegListAttendeesResponse(JSONObject jsonObject, WorkshopRegListAttendees request) throws BusinessException, JSONException {
            // Unlike the paginated responses here, the base response is also handed the request
            // that produced it.
            super(jsonObject, request);

            JSONArray rawAttendees = jsonObject.getJSONArray("results");
            // One User per result entry, kept in server order.
            attendees = new ArrayList<>(rawAttendees.length());
            for (int i = 0; i < rawAttendees.length(); i++) {
                attendees.add(new User(rawAttendees.getJSONObject(i)));
            }
        }

        @Override
        public List<User> getUsers() {
            // Returns the attendees list itself, not a copy.
            return attendees;
        }
    }

    // endregion
}
