/*
 * Lists the representatives of one company via "company.listreps". getParameters adds the company
 * id, photo options and a leads flag to the inherited set. The response maps each "results"
 * element to a User and keeps them in the order the server returned.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyListReps extends UserGetRequest<CompanyListReps.CompanyListRepsResponse> {
	private final String                   company;
	/**
	 * Stays off unless setWithLeads(true) is called before the parameters are built. It is sent as
	 * the literal string "true" or "false".
	 */
	private boolean                        withLeads = false;

	public CompanyListReps(String company) {
		super(CompanyListRepsResponse.class);
		this.company = company;
	}

	public void setWithLeads(boolean withLeads) {
		this.withLeads = withLeads;
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();
		parameters.put("company", company);
		// Asks for photos at size 200 with no default placeholder, the same pair the interaction
		// requests put into their headers.
		parameters.put("showdefaultphoto", "false");
		parameters.put("photosize", "200");
		parameters.put("withleads", withLeads ? "true" : "false");

		return parameters;
	}

	@Override
	protected String getMethod() {
		return "company.listreps";
	}

	public static class CompanyListRepsResponse extends Response<CompanyListReps> {
		public final List<User> users;

		public CompanyListRepsResponse(JSONObject data, CompanyListReps request) throws BusinessException, JSONException {
			super(data, request);

			JSONArray results = data.getJSONArray("results");

			users = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				users.add(new User(results.getJSONObject(i)));
			}
		}
	}
}
