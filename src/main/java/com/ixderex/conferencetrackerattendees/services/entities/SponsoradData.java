/*
 * Payload of a sponsored post: body, the sponsoring Company and optional media. Equality looks
 * only at the body text, and copyDynamicData takes over media from another sponsored payload.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsoradData extends InteractionData implements Serializable {

    private String body;
    private Company company;
    private Media media;

    public SponsoradData() {
    }

    public SponsoradData(JSONObject src) throws JSONException {
        body = src.optString("Body");
        // Company details arrive as a JSON object encoded in the required ParametersJson string,
        // parsed a second time here.
        company = new Company(new JSONObject(src.getString("ParametersJson")));
        if (src.has("Media")) {
            media = new Media(src.getJSONObject("Media"));
        }
    }

    public String getBody() {
        return body;
    }

    public Company getCompany() {
        return company;
    }

    public Media getMedia() {
        return media;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(getClass())) {
            return false;
        }
        SponsoradData other = (SponsoradData) obj;
        // Null-safe body comparison: two payloads with null bodies are equal, and one null against
        // one non-null body is not.
        return body == null ? other.body == null : body.equals(other.body);
    }

    @Override
    public void copyDynamicData(InteractionData data) {
        // Any payload that isn't a SponsoradData is ignored, leaving media unchanged.
        if (!(data instanceof SponsoradData)) {
            return;
        }
        SponsoradData sponsoradData = (SponsoradData) data;
        media = sponsoradData.getMedia();
    }
}
