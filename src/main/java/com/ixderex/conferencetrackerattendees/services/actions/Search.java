/*
 * Runs a search through the search method, sending the query along with photo options as header
 * parameters.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.conferencetrackerattendees.services.actions.base.SearchRequest;

import java.util.HashMap;

public class Search extends SearchRequest {
    private String query;

    public Search(String query) {
        this.query = query;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = super.getHeaderParameters();

        // Joins this query and the inherited text with a space, so "java" and "tips" give "java
        // tips"; a null part appears as the word null.
        map.put("query", String.format("%s %s", query, text));
        map.put("photosize","200");
        map.put("showdefaultphoto","false");

        return map;
    }

    @Override
    protected String getMethod() {
        return "search";
    }
}
