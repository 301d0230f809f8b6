/*
 * Marks a span of text as a reference to an entity, given by type and id, with Start and End
 * offsets. The JSON constructor and toJson use the same four keys, so a mention written by toJson
 * can be read back unchanged.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Mention implements Serializable {

    private String entityType;
    private String entityId;
    private int start;
    private int end;

    /**
     * All four keys are required; any missing one makes the constructor throw JSONException.
     */
    public Mention(JSONObject src) throws JSONException {
        entityType = src.getString("EntityType");
        entityId = src.getString("EntityId");
        start = src.getInt("Start");
        end = src.getInt("End");
    }

    /**
     * Values are stored as given, with no checks, and toJson emits them under the keys the JSON
     * constructor reads.
     */
    public Mention(String entityType, String entityId, int start, int end) {
        this.entityType = entityType;
        this.entityId = entityId;
        this.start = start;
        this.end = end;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("EntityType", entityType);
        result.put("EntityId", entityId);
        result.put("Start", start);
        result.put("End", end);
        return result;
    }

}
