/*
 * Pins or unpins one interaction, picking one of two server methods from the flag given at
 * construction. The id goes in the JSON POST body in both cases. The response returns the first
 * string of "results" as the affected id.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionPin extends UserPostRequest<InteractionPin.InteractionPinResponse> {
	private String interaction;
	private boolean pin;

	public InteractionPin(String interaction, boolean pin) {
		super(InteractionPinResponse.class);
		this.interaction = interaction;
		this.pin = pin;
	}

	@Override
	protected String getMethod() {
		// true selects "interaction.pin" and false selects "interaction.unpin". The flag cannot
		// change after construction.
		return pin ? "interaction.pin" : "interaction.unpin";
	}

	@Override
	protected JSONObject getPostParameters() throws Exception {
		JSONObject parameters = new JSONObject();
		parameters.put("id", interaction);

		return parameters;
	}

	public static class InteractionPinResponse extends Response {
		public final String interaction;

		public InteractionPinResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			// Index 0 is read as a string, so an empty or missing "results" array throws
			// JSONException.
			interaction = data.getJSONArray("results").getString(0);
		}
	}
}
