/*
 * Lets a type write itself out as a JSONObject, failing with JSONException.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonEntity {

    JSONObject toJson() throws JSONException;

}
