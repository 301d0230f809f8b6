/*
 * Registers a device's push token for the application, taking the user token either from an
 * AccountProvider at send time or from a string fixed at construction. Each constructor sets
 * exactly one of these sources and nulls the other.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.AccountProvider;

import java.util.HashMap;

public class PushRegister extends GetRequest<Response>
{
    private final String deviceToken;
    private final String token;
    private AccountProvider provider;

	public PushRegister(String deviceToken, AccountProvider provider)
	{
		super(Response.class);
        this.deviceToken = deviceToken;
        this.provider = provider;
		this.token = null;
	}

    public PushRegister(String deviceToken, String token)
    {
        super(Response.class);
        this.deviceToken = deviceToken;
        this.token = token;
        this.provider = null;
    }

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception
	{
		HashMap<String, String> params = super.getHeaderParameters();
		params.put("application", "csgwest2022");
        params.put("devicetoken", deviceToken);
		params.put("platform", "android");
        // With a provider, its account is read while headers are built, so that account must be
        // loaded by then; with the string constructor the token is put as given, even when it is
        // null.
        if(provider != null)
		{
			params.put("token", provider.getAccount().getToken());
		}
        else
        {
            params.put("token", token);
        }
		return params;
	}

	@Override
	protected String getMethod()
	{
		return "push.register";
	}
}
