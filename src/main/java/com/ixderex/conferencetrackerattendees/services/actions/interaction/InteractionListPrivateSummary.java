/*
 * Retrieves message history summaries from "interaction.listprivatesummary" and takes no input of
 * its own apart from photo options sent as headers. It maps each "results" element to a
 * MessageHistory in the order the server returned them.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.MessageHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionListPrivateSummary extends UserGetRequest<InteractionListPrivateSummary.InteractionListPrivateSummaryResponse> {
	public InteractionListPrivateSummary() {
		super(InteractionListPrivateSummaryResponse.class);
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		// Only the photo options are added here, size 200 and no default photo. Every other header
		// comes from UserGetRequest.
		HashMap<String, String> headers = super.getHeaderParameters();
		headers.put("showdefaultphoto", "false");
		headers.put("photosize", "200");
		return headers;
	}

	@Override
	protected String getMethod() {
		return "interaction.listprivatesummary";
	}

	public static class InteractionListPrivateSummaryResponse extends Response {
		public final List<MessageHistory> history;

		public InteractionListPrivateSummaryResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			JSONArray results = data.getJSONArray("results");

			// An empty "results" array gives an empty history list, while a missing one throws
			// JSONException.
			history = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				history.add(new MessageHistory(results.getJSONObject(i)));
			}
		}
	}
}
