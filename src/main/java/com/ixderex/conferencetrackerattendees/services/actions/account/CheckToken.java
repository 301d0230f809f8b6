/*
 * Checks a stored authentication token with the "checktoken" method and rejects it in onResult
 * when the server reports it invalid or when its conference is already known locally. The token is
 * sent as a parameter and is also exposed through getToken for the shared login base.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.AbstractLogin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckToken extends AbstractLogin<CheckToken.CheckTokenResponse>
{
    private String token;

    public CheckToken(String token)
	{
		super(CheckTokenResponse.class);
		this.token = token;
	}

    @Override
    public HashMap<String, String> getParameters()
    {
        HashMap<String, String> params = super.getParameters();
        params.put("authenticationtoken", token);
        return params;
    }

    @Override
    protected void onResult(CheckTokenResponse result) throws Exception
    {
        // An invalid token becomes a BusinessException carrying the localized auto-sign-in
        // message, so callers see a business error instead of a result.
        if(!result.isValid)
        {
            throw new BusinessException(getContext().getString(R.string.auto_sign_in_disabled));
        }
        // The factory lookup uses the conference id from the reply; a hit means that conference is
        // already connected, and the exception message names it by its title.
        Conference conference = Factory.getInstance().getConferenceFactory().getById(result.conference);
        if(conference != null)
        {
            throw new BusinessException(getContext().getString(R.string.conference_connected, conference.getTitle()));
        }
    }

    @Override
    public String getToken()
    {
        return token;
    }

	@Override
    protected String getMethod()
	{
		return "checktoken";
	}

	public static class CheckTokenResponse extends Response
	{
		public final boolean isValid;
		public final String conference;

		public CheckTokenResponse(JSONObject objectResult) throws BusinessException, JSONException
		{
			super(objectResult);
			this.isValid = objectResult.getBoolean("IsValid");
			// optString gives an empty string when ConferenceId is absent, and the factory lookup
			// then runs with that empty id.
			this.conference = objectResult.optString("ConferenceId");
		}
	}
}
