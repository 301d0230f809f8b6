/*
 * A room with id, name and optional location, built either from JSON or from a SearchItem.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Room {

    private String id;
    private String name;
    private String location;

    public Room(JSONObject src) throws JSONException {
        id = src.getString("Id");
        name = src.getString("Name");
        location = src.optString("Location");
    }

    /**
     * Built from a search result, the title becomes the name and location stays null.
     */
    public Room(SearchItem searchItem) {
        id = searchItem.getId();
        name = searchItem.getTitle();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
