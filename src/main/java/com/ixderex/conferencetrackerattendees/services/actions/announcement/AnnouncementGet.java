/*
 * Fetches one announcement by id. The request adds the announcement id and an explicit token to
 * the headers built by UserGetRequest. The nested response then reads the first element of the
 * "results" array into an Announcement.
 */
package com.ixderex.conferencetrackerattendees.services.actions.announcement;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Announcement;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementGet extends UserGetRequest<AnnouncementGet.AnnouncementGetResponse> {

    private String announcementId;
    private String token;

    public AnnouncementGet(String announcementId, String token) {
        super(AnnouncementGetResponse.class);
        this.announcementId = announcementId;
        this.token = token;
    }

    @Override
    protected String getMethod() {
        return "announcement.get";
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = super.getHeaderParameters();
        // The explicit token is put after the map from UserGetRequest, which may already hold the
        // session token under the same key, so this value replaces it.
        map.put("id", announcementId);
        map.put("token", token);
        return map;
    }

    public static class AnnouncementGetResponse extends Response {

        public final Announcement announcement;

        public AnnouncementGetResponse(JSONObject response) throws BusinessException, JSONException {
            super(response);
            JSONArray results = response.getJSONArray("results");
            // Only index 0 is read; a missing or empty results array makes org.json throw
            // JSONException, so the constructor fails instead of leaving the field null.
            this.announcement = new Announcement(results.getJSONObject(0));
        }
    }

}
