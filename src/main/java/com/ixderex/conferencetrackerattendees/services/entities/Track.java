package com.ixderex.conferencetrackerattendees.services.entities;

import android.graphics.Color;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track.
 */
public class Track {

    private String id;
    private String title;
    private String description;
    private String icon;
    private Integer color;

    /**
     * Instantiates a new Track.
     *
     * @param jTrack the j track
     * @throws JSONException the json exception
     */
    public Track(JSONObject jTrack) throws JSONException {
        this.id = jTrack.getString("Id");
        this.title = jTrack.getString("Name");
        this.description = jTrack.optString("Description");
        this.icon = StringUtils.url(jTrack.optString("Icon"));

        // A missing Color key or a value parseColor cannot read both land in the catch. The color
        // is then taken from the title instead.
        try {
            this.color = Color.parseColor(jTrack.getString("Color"));
        } catch (Exception ignored) {
            this.color = ColorGenerator.getColorByString(title);
        }
    }

    /**
     * Gets the ID.
     *
     * @return the track ID
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the title.
     *
     * @return the track title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the description.
     *
     * @return the track description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the icon.
     *
     * @return the track icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Gets the color.
     *
     * @return the track color
     */
    public Integer getColor() {
        // Reached only if no color was set. The random color is stored, so later calls return the
        // same one.
        if (this.color == null) {
            this.color = ColorGenerator.MATERIAL.getRandomColor();
        }
        return color;
    }

    @Override
    public String toString() {
        return title;
    }
}
