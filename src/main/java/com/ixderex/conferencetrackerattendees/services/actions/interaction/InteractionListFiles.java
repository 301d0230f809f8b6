/*
 * Lists the files attached to a context object. Both the method name and one header key come from
 * the context string given to the constructor. The response turns each "results" element into a
 * Media object and returns the list through getResources for the ResourcesResponse base.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.ResourcesRequest;
import com.ixderex.conferencetrackerattendees.services.actions.ResourcesResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionListFiles extends ResourcesRequest<InteractionListFiles.InteractionListFilesResponse> {
	private String context;
	private String contextId;

	public InteractionListFiles(String context, String contextId) {
		super(InteractionListFilesResponse.class);
		this.context = context;
		this.contextId = contextId;
	}

	@Override
	protected String getMethod() {
		// The context string is used as given, so a context of "session" calls
		// "session.listfiles".
		return context + ".listfiles";
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		HashMap<String, String> headers = super.getHeaderParameters();
		// The same context string doubles as the header key, so context "session" with id "42"
		// adds the header session=42.
		headers.put(context, contextId);

		return headers;
	}

	public static class InteractionListFilesResponse extends ResourcesResponse<InteractionListFiles> {
		public final List<Media> resources;

		public InteractionListFilesResponse(JSONObject data, InteractionListFiles request) throws BusinessException, JSONException {
			super(data, request);

			JSONArray results = data.getJSONArray("results");

			// Presized to the result count. An empty array gives an empty resource list, while a
			// missing one throws JSONException.
			resources = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				resources.add(new Media(results.getJSONObject(i)));
			}
		}

		@Override
		public List<Media> getResources() {
			return resources;
		}
	}
}
