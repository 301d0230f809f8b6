/*
 * Loads conference settings for the account supplied by an AccountProvider, sending its token in
 * the headers. It then stores the whole reply through ConferenceSettings under that token and
 * notifies settings listeners. The provider must already hold an account both when headers are
 * built and when the result arrives, since each step reads its token.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller;
import com.ixderex.conferencetrackerattendees.services.actions.base.AccountProvider;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceGetSettings extends GetRequest<ConferenceGetSettings.ConferenceGetSettingsResponse>
{
    private AccountProvider provider;

	public ConferenceGetSettings(AccountProvider provider)
	{
		super(ConferenceGetSettingsResponse.class);
        this.provider = provider;
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception
	{
		HashMap<String, String> params = super.getHeaderParameters();
		params.put("token", getToken());
		return params;
	}

	@Override
	protected void onResult(ConferenceGetSettingsResponse result) throws JSONException
	{
		// Settings are stored before the callback fires, so listeners notified with the token can
		// read the new values.
		ConferenceSettings.setSettings(result.settings, getToken());
        SettingsCallbackCaller.getCaller().call(getToken());
    }

    private String getToken()
    {
        return provider.getAccount().getToken();
    }

    @Override
    protected String getMethod()
	{
		return "conference.getsettings";
	}

	public static class ConferenceGetSettingsResponse extends Response<ConferenceGetSettings>
	{
		public final JSONObject settings;

		public ConferenceGetSettingsResponse(JSONObject objectResult, ConferenceGetSettings request) throws BusinessException, JSONException
		{
			super(objectResult, request);
			// The entire reply object is kept as the settings, including any fields the base
			// Response also reads.
			this.settings = objectResult;
		}
	}
}
