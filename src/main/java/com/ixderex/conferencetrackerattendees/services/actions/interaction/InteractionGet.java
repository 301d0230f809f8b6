/*
 * Fetches a single interaction by id from "interaction.get". The id, photo options, a thumbnail
 * size and an optional token go out as header parameters. The first "results" element is parsed
 * into an Interaction.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionGet extends UserGetRequest<InteractionGet.InteractionGetResponse> {
	private String token;
	private String interaction;
	/**
	 * Uses the full screen width, where the feed and multi-get requests use half of it. For
	 * example, 1080 stays 1080 here.
	 */
	private int thumbnailMediaSize = ScreenUtils.getWidth(getContext());

	public InteractionGet(String interaction) {
		// Delegates with a null token, which the empty check in getHeaderParameters turns into no
		// token header.
		this(interaction, null);
	}

	public InteractionGet(String interaction, String token) {
		super(InteractionGetResponse.class);
		this.interaction = interaction;
		this.token = token;
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		HashMap<String, String> headers = super.getHeaderParameters();

		headers.put("id", interaction);
		headers.put("showdefaultphoto", "false");
		headers.put("photosize", "200");
		headers.put("thumbnailmediasize", String.valueOf(thumbnailMediaSize));

		if (!TextUtils.isEmpty(token)) {
			headers.put("token", token);
		}

		return headers;
	}

	@Override
	protected String getMethod() {
		return "interaction.get";
	}

	public static class InteractionGetResponse extends Response {
		public final Interaction interaction;

		public InteractionGetResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			// Only the first result is used. An empty or missing "results" array throws
			// JSONException.
			interaction = new Interaction(data.getJSONArray("results").getJSONObject(0));
		}
	}
}
