/*
 * Asks the server, with a signed-in GET request, for mention suggestions matching the given text.
 * The text travels as a header, not as a query body, and the optional token is added beside it.
 * The response turns every element of "results" into a SearchItem, keeping the server's order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionSuggestMention extends UserGetRequest<InteractionSuggestMention.InteractionSuggestMentionResponse> {

    private String token;
    private String text;

    public InteractionSuggestMention(String text) {
        super(InteractionSuggestMentionResponse.class);
        this.text = text;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> parameters = super.getHeaderParameters();
        // The text is always put, even when it is empty.
        parameters.put("text", text);
        if (!TextUtils.isEmpty(token))
            parameters.put("token", token);

        return parameters;
    }

    @Override
    protected String getMethod() {
        return "interaction.suggestmention";
    }

    public static class InteractionSuggestMentionResponse extends Response {

        public final List<SearchItem> items;

        public InteractionSuggestMentionResponse(JSONObject obj) throws BusinessException, JSONException {
            super(obj);

            JSONArray results = obj.getJSONArray("results");
            // Sized to the result count. An empty "results" array gives an empty list, while a
            // missing one throws JSONException.
            items = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); i++) {
                JSONObject jsonResult = results.getJSONObject(i);
                SearchItem item = new SearchItem(jsonResult);
                items.add(item);
            }
        }
    }
}
