/*
 * Requests the track list page by page through track.list, building one Track per entry of the
 * results array.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackList extends PaginatedRequest<TrackList.TrackListResponse> {
    public TrackList() {
        super(TrackListResponse.class);
    }

    @Override
    protected String getMethod() {
        return "track.list";
    }

    public static class TrackListResponse extends PaginatedResponse<Track> {
        /**
         * Private, so the only way out is getItems, which returns this list itself rather than a
         * copy.
         */
        private List<Track> tracks;

        public TrackListResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            JSONArray array = jsonObject.getJSONArray("results");
            // Presized to the array length and filled in server order. A missing results array
            // throws JSONException, and an empty one leaves the list empty.
            tracks = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                tracks.add(new Track(array.getJSONObject(i)));
            }
        }

        @Override
        public List<Track> getItems() {
            return tracks;
        }
    }
}
