/*
 * Saves the logged-in user's profile by posting a JSON object built from the session user's
 * fields, optionally with a new photo id. extras must be non-null because getPostParameters reads
 * its photoId, and a user must be logged in when the body is built.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account;

import android.text.TextUtils;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class MySaveProfile extends UserPostRequest<Response>
{
	private MySaveProfile.Parameters extras;

	public MySaveProfile(MySaveProfile.Parameters extras)
	{
		super(Response.class);
		this.extras = extras;
	}

	@Override
	protected JSONObject getPostParameters() throws JSONException
	{
		JSONObject object = new JSONObject();
		// Every value is read from the session user at the moment the body is built, so local
		// edits must already be applied to that user object.
		User user = UserSession.getDefault().getLoggedUser();
		object.put("id", user.getId());
        object.put("firstname", user.getFirstName());
        object.put("middlename", user.getMiddleName());
        object.put("lastname", user.getLastName());
        object.put("email", user.getEmail());
		object.put("phonenumber", user.getPhoneNumber());
		object.put("streetaddress", user.getStreetAddress());
		object.put("city", user.getCity());
		object.put("state", user.getState());
		object.put("zipcode", user.getZip());
		object.put("title", user.getTitle());
		object.put("bio", user.getBio());
        object.put("displaycontactinfo", user.isDisplayContactInfo());
        // A null or empty photoId leaves the photoid key out of the body entirely.
        if(!TextUtils.isEmpty(extras.photoId))
        {
            object.put("photoid", extras.photoId);
        }
		object.put("facebook", user.getFacebook());
		object.put("linkedin", user.getLinkedin());
		object.put("youtube", user.getYoutube());
		object.put("twitter", user.getTwitter());
		object.put("instagram", user.getInstagram());
		return object;
	}

	@Override
	protected String getMethod()
	{
        return "my.saveprofile";
	}

	/**
	 * Carries optional values sent alongside the profile fields; photoId is included only when
	 * non-empty.
	 */
	public static class Parameters
	{
        public String photoId;
	}
}
