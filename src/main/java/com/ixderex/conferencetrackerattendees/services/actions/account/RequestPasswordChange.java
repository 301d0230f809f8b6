/*
 * Asks the server to start a password change by posting the domain, email and captcha answer as a
 * JSON body.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import android.content.Context;

import com.ixderex.commons.services.base.PostRequest;
import com.ixderex.commons.services.base.Response;

import org.json.JSONObject;

public class RequestPasswordChange extends PostRequest<Response>
{
	private final String domain, email, captcha, token;

    /**
     * The constructor takes the captcha token before the captcha text, and getBody sends them as
     * captchatoken and captchamessage respectively, so swapping the arguments swaps the fields.
     */
    public RequestPasswordChange(Context context, String domain, String email, String token, String captcha)
    {
        super(context, Response.class);
        this.domain = domain;
        this.email = email;
        this.token = token;
        this.captcha = captcha;
    }

    @Override
	protected String getBody() throws Exception
	{
		JSONObject object = new JSONObject();
        object.put("domain", domain);
        object.put("email", email);
        object.put("captchatoken", token);
        object.put("captchamessage", captcha);
		return object.toString();
	}

	@Override
    protected String getMethod()
	{
		return "user.requestpwdchange";
	}
}
