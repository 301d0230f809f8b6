/*
 * Adds or removes a bookmark on an item identified by type and id, sending both as header
 * parameters and expecting a plain Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.HashMap;

public class BookmarkSave extends UserGetRequest<Response> {
    private String type;
    private String id;
    private boolean bookmark;

    public BookmarkSave(String type, String id, boolean bookmark) {
        super(Response.class);
        this.type = type;
        this.id = id;
        this.bookmark = bookmark;
    }

    @Override
    protected String getMethod() {
        // true selects bookmark.add and false selects bookmark.remove; the header values are the
        // same for both.
        return bookmark ? "bookmark.add" : "bookmark.remove";
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = super.getHeaderParameters();

        map.put("type", type);
        map.put("id", id);

        return map;
    }
}
