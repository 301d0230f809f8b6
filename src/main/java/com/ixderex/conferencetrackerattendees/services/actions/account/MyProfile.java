/*
 * Downloads the current user's profile, builds a User from the first entry of "results", stores it
 * through the account factory and keeps it for getAccount. As an AccountProvider it can feed
 * requests such as ConferenceNext and PushRegister, which read the account and so need this
 * request to have completed first. Its token comes from a TokenProvider when one is given,
 * otherwise from the logged-in session user.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.RequestError;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.base.AccountProvider;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends UserGetRequest<MyProfile.ProfileResponse> implements AccountProvider
{
    private TokenProvider provider;
    private User account;

	public MyProfile()
	{
		super(ProfileResponse.class);
	}

    public MyProfile(TokenProvider provider)
    {
        super(ProfileResponse.class);
        this.provider = provider;
    }

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception
	{
		HashMap<String, String> params = super.getHeaderParameters();
        // Without a provider no token header is added here, and the base parameters are used as
        // they are.
        if(provider != null)
        {
            params.put("token", provider.getToken());
        }
		params.put("showdefaultphoto", "false");
		params.put("photosize", "200");
		return params;
	}

	@Override
	protected void onResult(ProfileResponse result) throws Exception
	{
        // account stays null until onResult runs, so getAccount returns null before the profile
        // has been received.
        account = result.user;
		Factory.getInstance().getAccountFactory().insert(account);
	}

    public String getToken()
    {
        // The no-argument constructor leaves provider null, so in that case a user must be logged
        // in to the session.
        return provider == null ? UserSession.getDefault().getLoggedUser().getToken() : provider.getToken();
    }

    @Override
    public User getAccount()
    {
        return account;
    }

	@Override
	public RequestError getError()
	{
		return new RequestError(context.getString(R.string.profile_error_title), context.getString(R.string.profile_error_message));
	}

	@Override
    protected String getMethod()
	{
		return "my.profile";
	}

    public interface TokenProvider
    {
        String getToken();
    }

    public static class ProfileResponse extends Response<MyProfile>
	{
		public User user;

		public ProfileResponse(JSONObject objectResult, MyProfile request) throws BusinessException, JSONException
		{
			super(objectResult, request);
			// Passes request.getToken() so the built User carries the same token the request used;
			// only index 0 is read, and an empty array throws JSONException.
			user = new User(objectResult.getJSONArray("results").getJSONObject(0), request.getToken());
		}
	}
}
