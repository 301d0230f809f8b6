/*
 * Lists the current user's announcements. The request sends only its method name and the session
 * token header from UserGetRequest. The response turns each object in "results" into an
 * Announcement, keeping server order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.announcement;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Announcement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementsListMine extends UserGetRequest<AnnouncementsListMine.AnnouncementsListMineResponse> {

    public AnnouncementsListMine() {
        super(AnnouncementsListMineResponse.class);
    }

    @Override
    protected String getMethod() {
        return "announcement.listmine";
    }

    public static class AnnouncementsListMineResponse extends Response {

        public List<Announcement> announcements;

        public AnnouncementsListMineResponse(JSONObject response) throws BusinessException, JSONException {
            super(response);
            JSONArray results = response.getJSONArray("results");
            // The list is sized to the array; an empty results array gives an empty list, while a
            // missing one throws JSONException.
            this.announcements = new ArrayList<Announcement>(results.length());
            for (int i = 0; i < results.length(); i++) {
                Announcement announcement = new Announcement(results.getJSONObject(i));
                announcements.add(announcement);
            }
        }

    }

}
