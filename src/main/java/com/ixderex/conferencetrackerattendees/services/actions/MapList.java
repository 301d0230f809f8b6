/*
 * Fetches the map list through map.list and turns each entry of the results array into a Map
 * entity, which is the app's own entity class and not java.util.Map.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Map;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapList extends UserGetRequest<MapList.MapListResponse> {
    public MapList() {
        super(MapListResponse.class);
    }

    @Override
    protected String getMethod() {
        return "map.list";
    }

    public static class MapListResponse extends Response {
        public final List<Map> maps;

        public MapListResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            JSONArray array = jsonObject.getJSONArray("results");
            // The list is presized to the array length and keeps the server's order. An empty
            // results array gives an empty list, while a missing one throws JSONException.
            maps = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                maps.add(new Map(array.getJSONObject(i)));
            }
        }
    }
}
