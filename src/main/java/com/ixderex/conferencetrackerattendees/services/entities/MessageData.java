/*
 * Message payload that reuses PostData's parsing and behavior under its own class name.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageData extends PostData {

    public MessageData() {
        super();
    }

    public MessageData(JSONObject src) throws JSONException {
        super(src);
    }
}
