/*
 * Deletes one interaction by id with a POST to "interaction.delete" and can add an optional token
 * as a header. The response reads the first string in "results" back as the affected interaction
 * id.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionDelete extends UserPostRequest<InteractionDelete.InteractionDeleteResponse> {
	private String interaction;
	private String token;

	public InteractionDelete(String interaction) {
		super(InteractionDeleteResponse.class);
		this.interaction = interaction;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		HashMap<String, String> headers = super.getHeaderParameters();

		// The token header is added only when setToken gave a non-empty value. Otherwise the
		// inherited headers go out unchanged.
		if (!TextUtils.isEmpty(token)) {
			headers.put("token", token);
		}

		return headers;
	}

	@Override
	protected JSONObject getPostParameters() throws Exception {
		JSONObject parameters = new JSONObject();
		parameters.put("id", interaction);

		return parameters;
	}

	@Override
	protected String getMethod() {
		return "interaction.delete";
	}

	public static class InteractionDeleteResponse extends Response {
		public final String interaction;

		public InteractionDeleteResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			// Index 0 is read as a string, so an empty or missing "results" array throws
			// JSONException from the constructor.
			interaction = data.getJSONArray("results").getString(0);
		}
	}
}
