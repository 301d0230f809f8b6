/*
 * Runs a user search on "user.search", sending the text held by SearchRequest as the query plus
 * fixed photo options on top of the base search headers.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.conferencetrackerattendees.services.actions.base.SearchRequest;

import java.util.HashMap;

public class UserSearch extends SearchRequest {
    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();

        // text is inherited from SearchRequest and is read when the headers are built, so it must
        // be set before the request runs.
        headerParameters.put("query", text);

        headerParameters.put("photosize", "200");
        headerParameters.put("showdefaultphoto", "false");

        return headerParameters;
    }

    @Override
    protected String getMethod() {
        return "user.search";
    }
}
