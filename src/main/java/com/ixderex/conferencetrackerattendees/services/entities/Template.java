/*
 * Reads a template's id and name from JSON and exposes the name as its text through the Texting
 * interface.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.commons.utils.Texting;

import org.json.JSONException;
import org.json.JSONObject;

public class Template implements Texting {

    public final String id;
    public final String name;

    public Template(JSONObject jTemplate) throws JSONException {
        this.id = jTemplate.getString("Id");
        this.name = jTemplate.getString("Name");
    }

    @Override
    public String getText() {
        return name;
    }
}
