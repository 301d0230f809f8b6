/*
 * Fetches several interactions at once from "interaction.getmultiple". Their ids go out as one
 * comma-joined header along with photo options and a thumbnail size. The response maps every
 * "results" element to an Interaction, in the order the server returned them.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionGetMultiple extends UserGetRequest<InteractionGetMultiple.InteractionGetMultipleResponse> {
	private List<String> interactions;
	private int thumbnailMediaSize;

	public InteractionGetMultiple(List<String> interactions) {
		super(InteractionGetMultipleResponse.class);
		this.interactions = interactions;
		// Computed once in the constructor, after super(...) returns, as half the screen width, so
		// 1080 becomes 540. No setter changes it afterwards.
		thumbnailMediaSize = ScreenUtils.getWidth(getContext()) / 2;
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		HashMap<String, String> headers = super.getHeaderParameters();

		headers.put("showdefaultphoto", "false");
		headers.put("photosize", "200");
		headers.put("thumbnailmediasize", String.valueOf(thumbnailMediaSize));
		// ["a","b","c"] becomes "a,b,c", and an empty list gives an empty header value. The stored
		// list is read when the headers are built, so changes made to it after construction are
		// sent.
		headers.put("ids", TextUtils.join(",", interactions));

		return headers;
	}

	@Override
	protected String getMethod() {
		return "interaction.getmultiple";
	}

	public static class InteractionGetMultipleResponse extends Response {
		public final List<Interaction> interactions;

		public InteractionGetMultipleResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			JSONArray results = data.getJSONArray("results");

			interactions = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				interactions.add(new Interaction(results.getJSONObject(i)));
			}
		}
	}
}
