package com.ixderex.conferencetrackerattendees.services.actions.note;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Note;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's notes.
 */
public class NoteList extends UserGetRequest<NoteList.NoteListResponse> {

    public NoteList() {
        super(NoteListResponse.class);
    }

    @Override
    protected String getMethod() {
        return "note.list";
    }

    public static class NoteListResponse extends Response {
        /**
         * Mutable: the notes screen adds and removes notes in this same list.
         */
        public final List<Note> notes;

        public NoteListResponse(JSONObject data) throws BusinessException, JSONException {
            super(data);
            JSONArray results = data.getJSONArray("results");
            notes = new ArrayList<>(results.length());
            for (int i = 0; i < results.length(); i++) {
                notes.add(new Note(results.getJSONObject(i)));
            }
        }
    }
}
