/*
 * Requests one page of attendees from "attendee.list" and turns each element of the response's
 * "results" array into a User. Callers set the ranking, bookmark and name filters through the
 * setters before the request runs. getHeaderParameters reads them only when the headers are built,
 * on top of the base paginated headers and a fixed set of display options. The response returns
 * the parsed list through getItems, the accessor PaginatedResponse requires.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeList extends PaginatedRequest<AttendeeList.AttendeeListResponse> {

    /**
     * Both flags default to false, so a request with no setter calls still sends orderbyrank and
     * onlybookmarked, each as the string "false".
     */
    private boolean onlyBookmarked;
    private boolean orderByRank;
    /**
     * Optional name filter; null or empty means no namefilter header at all.
     */
    private String name;

    public AttendeeList() {
        super(AttendeeListResponse.class);
    }

    public static class AttendeeListResponse extends PaginatedResponse<User> {
        public final List<User> attendees;

        public AttendeeListResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            JSONArray results = jsonObject.getJSONArray("results");
            // Sized to the result count; an empty array yields an empty list, and entries keep the
            // server's order.
            attendees = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); i++) {
                JSONObject attendeeJson = results.getJSONObject(i);
                User attendee = new User(attendeeJson);
                attendees.add(attendee);
            }
        }

        @Override
        public List<User> getItems() {
            return attendees;
        }
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();

        // These options are the same on every call and do not depend on the filter setters.
        headerParameters.put("showdefaultphoto", "false");
        headerParameters.put("photosize", "200");
        headerParameters.put("includepresenters", "true");
        headerParameters.put("bookmarks", "true");
        headerParameters.put("socialfullurls", "true");

        // attendeeFilter parameters
        headerParameters.put("orderbyrank", String.valueOf(orderByRank));
        headerParameters.put("onlybookmarked", String.valueOf(onlyBookmarked));
        // TextUtils.isEmpty covers both null and "", so setName("") behaves like never calling
        // setName.
        if (!TextUtils.isEmpty(name))
            headerParameters.put("namefilter", name);

        return headerParameters;
    }

    public void setOrderByRank(boolean orderByRank) {
        this.orderByRank = orderByRank;
    }

    public void setOnlyBookmarked(boolean onlyBookmarked) {
        this.onlyBookmarked = onlyBookmarked;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected String getMethod() {
        return "attendee.list";
    }

}
