/*
 * Sends a POST whose JSON body holds a single company identifier under the "company" key to the
 * "company.acceptoffer" method. It reads the reply as a plain Response with no extra fields.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class CompanyAcceptOffer extends UserPostRequest<Response> {
	private String company;

	public CompanyAcceptOffer(String company) {
		super(Response.class);

		this.company = company;
	}

	@Override
	protected JSONObject getPostParameters() throws Exception {
		JSONObject parameters = new JSONObject();
		parameters.put("company", company);
		return parameters;
	}

	@Override
	protected String getMethod() {
		return "company.acceptoffer";
	}
}
