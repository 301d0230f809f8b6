/*
 * Base for search requests whose reply is a list of SearchItem objects built from the "results"
 * array. Subclasses supply the method name and can read the search text set through setText.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.entities.SearchItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchRequest extends UserGetRequest<SearchRequest.SearchResponse> {

    /**
     * Starts as an empty string, so it is only null if setText is passed null.
     */
    protected String text = "";

    public SearchRequest() {
        super(SearchResponse.class);
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class SearchResponse extends Response<SearchRequest> {

        public final List<SearchItem> items;

        /**
         * Each results object becomes a SearchItem in server order; an empty array gives an empty
         * list, and a missing one throws JSONException.
         */
        public SearchResponse(JSONObject response) throws BusinessException, JSONException {
            super(response);
            JSONArray results = response.getJSONArray("results");
            this.items = new ArrayList<SearchItem>(results.length());
            for (int i = 0; i < results.length(); i++) {
                SearchItem item = new SearchItem(results.getJSONObject(i));
                items.add(item);
            }
        }
    }

}
