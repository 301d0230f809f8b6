/*
 * Fetches the account's next conference using its token, saves it under that account's id and
 * notifies conference listeners. The response keeps only the first entry of "results" and fails
 * when that array is absent or empty. onResult then links the conference to the account, inserts
 * it, and refreshes the logged-in user's conference when the account matches. It fires the
 * callback once the factory reports a conference for the account.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.RequestError;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.callbacks.ConferenceCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.base.AccountProvider;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConferenceNext extends GetRequest<ConferenceNext.ConferenceResponse>
{
    private AccountProvider provider;

	public ConferenceNext(AccountProvider provider)
	{
		super(ConferenceResponse.class);
        this.provider = provider;
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception
	{
		// Starts from a fresh map rather than the base header parameters, so the token is the only
		// header this request adds.
		HashMap<String, String> params = new HashMap<>();
		params.put("token", provider.getAccount().getToken());
		return params;
	}

    @Override
    protected void onResult(ConferenceResponse result) throws Exception
	{
        String id = provider.getAccount().getId();
		result.conference.setAccountId(id);
		Factory.getInstance().getConferenceFactory().insert(result.conference);
		// The session's cached conference is refreshed only when a user is logged in and owns this
		// account; conferences for other accounts are saved without touching the session.
		if(UserSession.getDefault().isLogged() && result.conference.getAccountId().equals(UserSession.getDefault().getLoggedUser().getId()))
		{
			UserSession.getDefault().getLoggedUser().updateConference();
		}
		// Reads back through the factory after the insert; the callback fires only when a
		// conference is then found for this account id.
		boolean isNowCurrent = Factory.getInstance().getConferenceFactory().getByAccount(id) != null;
        if(isNowCurrent)
		{
			ConferenceCallbackCaller.getCaller().call(result.conference);
		}
	}

	@Override
	public RequestError getError()
	{
		return new RequestError(getContext().getString(R.string.error_title), getContext().getString(R.string.try_again));
	}

	@Override
    protected String getMethod()
	{
		return "conference.next";
	}

	public static class ConferenceResponse extends Response
	{
		public final Conference conference;

		public ConferenceResponse(JSONObject objectResult) throws Exception
		{
			super(objectResult);
			if(objectResult.has("results"))
			{
				JSONArray conferences = objectResult.getJSONArray("results");
				// An empty array and a missing key both throw a plain Exception, so a response
				// with a null conference is never built.
				if(conferences.length() == 0)
				{
					throw new Exception();
				}
				JSONObject conferenceJson = conferences.getJSONObject(0);
				conference = new Conference(conferenceJson);
			} else
			{
				throw new Exception();
			}
		}
	}
}
