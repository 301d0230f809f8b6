/*
 * A sponsorship tier that sorts by importance and then name, with equality and hashing by id.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import android.graphics.Color;

import com.ixderex.commons.utils.GuidUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Sponsorship implements Comparable<Sponsorship> {

    private String id;
    private String name;
    private String description;
    private int color;
    private int importance;

    public Sponsorship(JSONObject src) throws JSONException {
        id = src.getString("Id");
        name = src.getString("Name");
        // Color.parseColor throws IllegalArgumentException for a color string it can't parse, and
        // that exception propagates out of this constructor.
        color = Color.parseColor(src.getString("Color"));
        description = src.optString("Description");
        importance = src.getInt("Importance");
    }

    /**
     * Local tier with a fresh id, an empty name and Integer.MAX_VALUE importance, so it sorts
     * after every tier of lower importance.
     */
    public Sponsorship() {
        id = GuidUtils.newUUID();
        importance = Integer.MAX_VALUE;
        name = "";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public int getImportance() {
        return importance;
    }

    @Override
    public int compareTo(Sponsorship o) {
        // Lower importance sorts first, e.g. 1 before 3; equal importance falls back to name
        // order, which is case-sensitive.
        if (importance != o.importance) {
            return Integer.compare(importance, o.importance);
        }
        return name.compareTo(o.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Sponsorship)) {
            return false;
        }
        // Only ids are compared, so two tiers with the same id but different names are equal.
        return getId().equals(((Sponsorship) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

}
