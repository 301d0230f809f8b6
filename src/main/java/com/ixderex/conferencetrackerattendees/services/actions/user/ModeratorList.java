/*
 * Requests one page of moderators from "moderator.list" and parses each element of the response's
 * "results" array into a User. The request has no filters; its only additions to the base
 * paginated headers are fixed photo and bookmark options. The response exposes the parsed users
 * through getItems, the accessor PaginatedResponse requires.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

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

public class ModeratorList extends PaginatedRequest<ModeratorList.ModeratorListResponse> {

    public ModeratorList() {
        super(ModeratorListResponse.class);
    }

    public static class ModeratorListResponse extends PaginatedResponse<User> {
        /**
         * Unlike the attendee response, this list is private and only reachable through getItems.
         */
        private final List<User> moderators;

        public ModeratorListResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            JSONArray results = jsonObject.getJSONArray("results");
            // An empty results array yields an empty list; a missing one makes getJSONArray throw
            // JSONException before the list is created.
            moderators = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); i++) {
                JSONObject moderatorJson = results.getJSONObject(i);
                User moderator = new User(moderatorJson);
                moderators.add(moderator);
            }
        }

        @Override
        public List<User> getItems() {
            return moderators;
        }
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();

        // Same photo options as the attendee list, but without includepresenters or
        // socialfullurls.
        headerParameters.put("showdefaultphoto", "false");
        headerParameters.put("photosize", "200");
        headerParameters.put("bookmarks", "true");

        return headerParameters;
    }

    @Override
    protected String getMethod() {
        return "moderator.list";
    }

}
