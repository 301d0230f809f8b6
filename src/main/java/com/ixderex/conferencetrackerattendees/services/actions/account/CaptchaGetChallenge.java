/*
 * Fetches a captcha challenge by issuing a GET for the "captcha.getchallenge" method and parsing
 * the reply into a response that holds the challenge token.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import android.content.Context;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaGetChallenge extends GetRequest<CaptchaGetChallenge.CaptchaGetChallengeResponse>
{
	public CaptchaGetChallenge(Context context)
	{
		super(context, CaptchaGetChallengeResponse.class);
	}

	@Override
    protected String getMethod()
	{
		return "captcha.getchallenge";
	}

	public static class CaptchaGetChallengeResponse extends Response
	{
		public final String token;

		public CaptchaGetChallengeResponse(JSONObject objectResult) throws BusinessException, JSONException
		{
			super(objectResult);
			// The token sits inside a nested "captcha" object, and getJSONObject and getString
			// throw JSONException if either key is missing, so a reply without it fails to parse.
			token = objectResult.getJSONObject("captcha").getString("Token");
		}
	}
}
