/*
 * Asks the server whether an email address can sign in, sending the address and photo options as
 * header parameters. It parses the account id, full name, photo URL and the account's conferences
 * from the reply, and the response class receives the originating request alongside the JSON.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckReadyToLogin extends UserGetRequest<CheckReadyToLogin.CheckReadyToLoginResponse>
{
	private String email;

	public CheckReadyToLogin(String email)
	{
		super(CheckReadyToLoginResponse.class);
        this.email = email;
	}

	/**
	 * Starts from the base parameter map and adds the username plus fixed photo and application
	 * values for this call.
	 */
	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception
	{
		HashMap<String, String> params = super.getParameters();
		params.put("username", email);
		params.put("showdefaultphoto", "false");
		params.put("photosize", "200");
		params.put("application", "csgwest2022");
		return params;
	}

	@Override
    protected String getMethod()
	{
		return "checkreadytologin";
	}

	public static class CheckReadyToLoginResponse extends Response<CheckReadyToLogin>
	{
		public final String id;
		public final String fullName;
		public final String photo;
		public final List<Conference> conferences;

		public CheckReadyToLoginResponse(JSONObject objectResult, CheckReadyToLogin request) throws BusinessException, JSONException
		{
			super(objectResult, request);
			this.id = objectResult.getString("Id");
			this.fullName = objectResult.getString("FullName");
			// optString yields an empty string when PhotoUrl is absent, so a missing photo does
			// not fail parsing, unlike Id and FullName, which use getString and throw.
			this.photo = StringUtils.url(objectResult.optString("PhotoUrl"));
			JSONArray conferences = objectResult.getJSONArray("Conferences");
			// The list is presized to the array length and each element becomes a Conference in
			// server order; an empty array gives an empty list.
			this.conferences = new ArrayList<>(conferences.length());
			for(int i = 0; i < conferences.length(); i ++)
			{
				this.conferences.add(new Conference(conferences.getJSONObject(i)));
			}
		}
	}
}
