/*
 * Parses a map made of a name, optional media and a list of markers. Each marker has integer X/Y
 * coordinates and a required color, and may link to a SearchItem entity.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map {

    private String name;
    private Media media;
    private List<MapMarker> markers;

    public Map(JSONObject src) throws JSONException {
        // Starting with an empty list keeps getMarkers from returning null when Markers is missing
        // or empty.
        markers = new ArrayList<>();
        name = src.optString("Name");
        if (src.has("Media")) {
            media = new Media(src.getJSONObject("Media"));
        }
        // Markers arrive as a JSON array encoded inside a string field, so the text is read with
        // optString and parsed a second time.
        String markersJson = src.optString("Markers");
        if (!TextUtils.isEmpty(markersJson)) {
            JSONArray jsonArray = new JSONArray(markersJson);
            // The empty list is replaced by one sized to the array, e.g. three marker objects give
            // a list of three.
            markers = new ArrayList<>(jsonArray.length());
            for (int i = 0; i <jsonArray.length(); i++) {
                markers.add(new MapMarker(jsonArray.getJSONObject(i)));
            }
        }
    }

    public String getName() {
        return name;
    }

    public Media getMedia() {
        return media;
    }

    public List<MapMarker> getMarkers() {
        return markers;
    }

    /**
     * This is an inner class, so each marker keeps a reference to its Map; Label may be empty but
     * Color is required and getString throws without it.
     */
    public class MapMarker {

        private int x;
        private int y;
        private SearchItem entity;
        private String label;
        private String color;

        public MapMarker(JSONObject src) throws JSONException {
            x = src.getInt("X");
            y = src.getInt("Y");
            if (src.has("Entity")) {
                entity = new SearchItem(src.getJSONObject("Entity"));
            }
            label = src.optString("Label");
            color = src.getString("Color");
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public String getLabel() {
            return label;
        }

        public SearchItem getEntity() {
            return entity;
        }

        public String getColor() {
            return color;
        }
    }
}
