package com.ixderex.conferencetrackerattendees.services.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A personal note, optionally linked to a session. A new note has no id until note.save answers
 * with one.
 */
public class Note {

    private String id;
    private String title;
    private String text;
    /**
     * "#RRGGBB", as NoteFragment writes it and Color.parseColor reads it.
     */
    private String color;
    private Workshop workshop;

    public Note() {
    }

    /**
     * Id is required. Title and Text fall back to "" because the search filter lowercases them;
     * Workshop is null for a general note.
     */
    public Note(JSONObject src) throws JSONException {
        id = src.getString("Id");
        title = src.optString("Title");
        text = src.optString("Text");
        color = src.optString("Color");
        JSONObject jWorkshop = src.optJSONObject("Workshop");
        workshop = jWorkshop != null ? new Workshop(jWorkshop) : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Workshop getWorkshop() {
        return workshop;
    }

    public void setWorkshop(Workshop workshop) {
        this.workshop = workshop;
    }
}
