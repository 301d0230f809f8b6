/*
 * Fetches one company by identifier through the "company.get" method. The request adds the id and
 * a flag for full social URLs to the inherited parameters. The nested response turns the first
 * entry of "results" into a Company.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Company;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyGet extends UserGetRequest<CompanyGet.CompanyGetResponse> {
	private final String company;

	public CompanyGet(String company) {
		super(CompanyGetResponse.class);
		this.company = company;
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();
		parameters.put("id", company);
		parameters.put("socialfullurls", "true");

		return parameters;
	}

	@Override
	protected String getMethod() {
		return "company.get";
	}

	public static class CompanyGetResponse extends Response<CompanyGet> {
		public final Company company;

		public CompanyGetResponse(JSONObject data, CompanyGet request) throws BusinessException, JSONException {
			super(data, request);

				// Only index 0 is read. An empty or missing "results" array makes org.json throw
				// JSONException out of this constructor.
				company = new Company(data.getJSONArray("results").getJSONObject(0));
		}
	}
}
