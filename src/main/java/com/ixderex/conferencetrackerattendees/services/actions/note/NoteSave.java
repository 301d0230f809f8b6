/*
 * Posts a note's title, text, color and optional id and workshop id as note.save, then reads the
 * id back from the reply's results array.
 */
package com.ixderex.conferencetrackerattendees.services.actions.note;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Note;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteSave extends UserPostRequest<NoteSave.NoteSaveResponse> {
    private Note note;

    public NoteSave(Note note) {
        super(NoteSaveResponse.class);
        this.note = note;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        // An empty or null id is left out entirely, so the server gets no id key for a note that
        // has none.
        if (!TextUtils.isEmpty(note.getId()))
            params.put("id", note.getId());
        params.put("title", note.getTitle());
        params.put("text", note.getText());
        params.put("color", note.getColor());
        // Only the workshop's id is sent, and only when a workshop is attached.
        if (note.getWorkshop() != null)
            params.put("workshop", note.getWorkshop().getId());
        return params;
    }

    @Override
    protected String getMethod() {
        return "note.save";
    }

    public static class NoteSaveResponse extends Response {
        public final String id;

        public NoteSaveResponse(JSONObject data) throws BusinessException, JSONException {
            super(data);

            // The id is the first element of results; an empty array makes getString(0) throw
            // JSONException and the response is never built.
            JSONArray ids = data.getJSONArray("results");
            id = ids.getString(0);
        }
    }
}
