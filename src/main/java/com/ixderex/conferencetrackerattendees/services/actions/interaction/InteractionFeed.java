/*
 * Fetches a page of interactions from "interaction.feed". getHeaderParameters passes every filter
 * as a header, built from fields set earlier. Photo options, visibility, thumbnail size and sort
 * order are sent on every call. Token, popularity, context, types and start date are sent only
 * when set. The nested response maps each "results" element to an Interaction and gives the list
 * to the paginated base through getItems.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionFeed extends PaginatedRequest<InteractionFeed.InteractionFeedResponse> {
	private String token;
	private List<String> types;
	private String contextType;
	private String contextId;
	private boolean isPublic = false;
	private Date startDate;
	private boolean orderDescending = true;
	private boolean popular;
	/**
	 * Set to half the screen width when this initializer runs, which is after the superclass
	 * constructor returns. A 1080-pixel-wide screen gives 540, and integer division rounds an odd
	 * width such as 1081 down to 540. setThumbnailMediaSize replaces it.
	 */
	private int thumbnailMediaSize = ScreenUtils.getWidth(getContext()) / 2;

	public InteractionFeed() {
		super(InteractionFeedResponse.class);
		types = new ArrayList<>();
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		HashMap<String, String> headers = super.getHeaderParameters();

		if (!TextUtils.isEmpty(token)) {
			headers.put("token", token);
		}

		headers.put("showdefaultphoto", "false");
		headers.put("photosize", "200");
		// Visibility and sort order are sent on every call as "true" or "false". They default to a
		// non-public feed in descending order.
		headers.put("public", isPublic ? "true" : "false");
		headers.put("thumbnailmediasize", String.valueOf(thumbnailMediaSize));
		headers.put("orderdescending", orderDescending ? "true" : "false");

		if (popular) {
			headers.put("orderbypopularity", "true");
		}

		// contextid is sent only together with a non-empty contextType, so calling setContextId
		// alone adds nothing to the request.
		if (!TextUtils.isEmpty(contextType)) {
			headers.put("contexttype", contextType);
			headers.put("contextid", contextId);
		}

		if (!types.isEmpty()) {
			// Joins the types with commas, so ["a","b"] becomes "a,b". An empty list leaves the
			// header out.
			headers.put("types", TextUtils.join(",", types));
		}

		if (startDate != null) {
			headers.put("startdate", DateUtils.toServerISO(startDate));
		}

		return headers;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Stores the given list itself in place of the one made in the constructor. Later changes to
	 * that list show up the next time the headers are built.
	 */
	public void setTypes(List<String> types) {
		this.types = types;
	}

	public void setContextType(String contextType) {
		this.contextType = contextType;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setOrderDescending(boolean orderDescending) {
		this.orderDescending = orderDescending;
	}

	public void setThumbnailMediaSize(int thumbnailMediaSize) {
		this.thumbnailMediaSize = thumbnailMediaSize;
	}

	public void setPopular(boolean popular) {
		this.popular = popular;
	}

	@Override
	protected String getMethod() {
		return "interaction.feed";
	}

	public static class InteractionFeedResponse extends PaginatedResponse<Interaction> {
		public final List<Interaction> interactions;

		public InteractionFeedResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			JSONArray results = data.getJSONArray("results");

			interactions = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				interactions.add(new Interaction(results.getJSONObject(i)));
			}
		}

		@Override
		public List<Interaction> getItems() {
			return interactions;
		}
	}
}
