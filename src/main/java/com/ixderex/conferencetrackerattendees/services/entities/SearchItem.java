/*
 * A search result that can be drawn as an avatar: its title is the avatar text, its photo the
 * image, and its color is derived from the id and cached after first use. Identity is the id
 * compared without regard to case.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchItem implements Avatar {

    private final String id;
    private final String title;
    private final String subtitle;
    private final String photo;
    private final String entityName;
    private Integer color;

    public SearchItem(JSONObject src) throws JSONException {
        id = src.getString("Id");
        title = src.getString("Title");
        subtitle = src.optString("Subtitle");
        // photo is null when the Photo key is absent; a present value passes through
        // StringUtils.url.
        if (src.has("Photo")) {
            photo = StringUtils.url(src.optString("Photo"));
        } else {
            photo = null;
        }
        entityName = src.optString("EntityName");
    }

    public SearchItem(String id, String title) {
        this.title = title;
        this.id = id;
        subtitle = null;
        photo = null;
        entityName = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SearchItem)) {
            return false;
        }
        // Ids compare case-insensitively, so "ab12" equals "AB12".
        return id.equalsIgnoreCase(((SearchItem) obj).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        if (id == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            // Works like String.hashCode but maps each character to upper and then lower case, the
            // same double mapping equalsIgnoreCase uses, so ids equal without case hash the same;
            // e.g. "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getEntityName() {
        return entityName;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public String getAvatarText() {
        return getTitle();
    }

    @Override
    public int getAvatarColor() {
        if (color == null) {
            // Computed once from the id by ColorGenerator and kept in the Integer field, so later
            // calls reuse it.
            color = ColorGenerator.getColorByString(id);
        }
        return color;
    }

    @Override
    public String getAvatarPhoto() {
        return getPhoto();
    }
}
