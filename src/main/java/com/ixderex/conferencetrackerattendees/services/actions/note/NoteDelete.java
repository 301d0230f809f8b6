/*
 * Sends a note.delete call carrying the note's id, with the reply read as a plain Response and no
 * fields of its own parsed.
 */
package com.ixderex.conferencetrackerattendees.services.actions.note;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.HashMap;

public class NoteDelete extends UserGetRequest<Response> {
    private String note;

    public NoteDelete(String note) {
        super(Response.class);
        this.note = note;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        // The id travels as a header rather than a query parameter, added to the map the base
        // request returns.
        params.put("id", note);
        return params;
    }

    @Override
    protected String getMethod() {
        return "note.delete";
    }
}
