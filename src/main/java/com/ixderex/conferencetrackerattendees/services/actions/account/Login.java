/*
 * Signs in with domain, email and password, all sent as header parameters together with the fixed
 * application and "token" method. It parses the returned authentication token, which getToken
 * hands to the shared login base once the response exists.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.AbstractLogin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AbstractLogin<Login.LoginResponse>
{
	private String domain, email, password;

	public Login(String domain, String email, String password)
	{
		super(LoginResponse.class);
		this.domain = domain;
		this.email = email;
		this.password = password;
	}

	@Override
	public HashMap<String, String> getHeaderParameters()
	{
		// The initial capacity of 4 is only a sizing hint; the map grows to hold the five entries
		// put below.
		HashMap<String, String> headerParams = new HashMap<>(4);
		headerParams.put("application", "csgwest2022");
		headerParams.put("domain", domain);
		headerParams.put("username", email);
		headerParams.put("password", password);
		headerParams.put("method", "token");
		return headerParams;
	}

    @Override
    public String getToken()
    {
        // Reads from the parsed response, so it is usable only after the request has produced a
        // result.
        return result.token;
    }

	@Override
    protected String getMethod()
	{
		return "login";
	}

	public static class LoginResponse extends Response
	{
		public final String token;

		public LoginResponse(JSONObject objectResult) throws BusinessException, JSONException
		{
			super(objectResult);
			this.token = objectResult.getString("token");
		}
	}
}
