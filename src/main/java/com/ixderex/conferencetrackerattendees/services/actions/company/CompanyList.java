/*
 * Requests a page of companies from "company.list", optionally limited to sponsors.
 * PaginatedRequest supplies the parameter map that getParameters extends. CompanyListResponse
 * turns every element of "results" into a Company and exposes the list to the paginated base
 * through getItems.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Company;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyList extends PaginatedRequest<CompanyList.CompanyListResponse> {
	/**
	 * Defaults to false, so unless setSponsorsOnly(true) runs before getParameters, the request
	 * sends "sponsorsonly" as "false".
	 */
	private boolean sponsorsOnly;

	public CompanyList() {
		super(CompanyListResponse.class);
	}

	public void setSponsorsOnly(boolean sponsorsOnly) {
		this.sponsorsOnly = sponsorsOnly;
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();

		parameters.put("sponsorsonly", Boolean.toString(sponsorsOnly));
		parameters.put("socialfullurls", "true");

		return parameters;
	}

	public static class CompanyListResponse extends PaginatedResponse<Company> {
		public final List<Company> companies;

		public CompanyListResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			JSONArray results = data.getJSONArray("results");

			// Presized to the array length. An empty "results" array gives an empty list rather
			// than null, but a missing one throws JSONException.
			companies = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				companies.add(new Company(results.getJSONObject(i)));
			}
		}

		@Override
		public List<Company> getItems() {
			return companies;
		}
	}

	@Override
	protected String getMethod() {
		return "company.list";
	}
}
