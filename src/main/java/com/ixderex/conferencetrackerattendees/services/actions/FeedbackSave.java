/*
 * Posts user feedback through feedback.save as a JSON body holding a category and the message
 * text.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class FeedbackSave extends UserPostRequest<Response> {
    private String category;
    private String message;

    public FeedbackSave(String category, String message) {
        super(Response.class);
        this.category = category;
        this.message = message;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject object = new JSONObject();

        object.put("category", category);
        // The message goes under the key comments; org.json drops a key whose put value is null,
        // so a null message is left out of the body.
        object.put("comments", message);

        return object;
    }

    @Override
    protected String getMethod() {
        return "feedback.save";
    }
}
