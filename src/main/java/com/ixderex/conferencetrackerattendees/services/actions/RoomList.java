/*
 * Requests the room list page by page through room.list, building one Room per entry of the
 * results array.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Room;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomList extends PaginatedRequest<RoomList.RoomListResponse> {
    public RoomList() {
        super(RoomListResponse.class);
    }

    @Override
    protected String getMethod() {
        return "room.list";
    }

    public static class RoomListResponse extends PaginatedResponse<Room> {
        /**
         * Public, and the same list instance that getItems returns, so a change made through
         * either is seen by the other.
         */
        public final List<Room> rooms;

        public RoomListResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            // Parsed after the paginated base constructor runs. A missing results array throws
            // JSONException, and an empty one gives an empty list.
            JSONArray array = jsonObject.getJSONArray("results");
            rooms = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                rooms.add(new Room(array.getJSONObject(i)));
            }
        }

        @Override
        public List<Room> getItems() {
            return rooms;
        }
    }
}
