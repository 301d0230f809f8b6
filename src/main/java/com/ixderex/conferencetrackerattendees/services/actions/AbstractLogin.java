/*
 * Base for GET requests that log the user in and also act as a MyProfile.TokenProvider; any
 * failure is reported with the fixed login error title and message from resources, read through
 * the inherited context.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.RequestError;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;

public abstract class AbstractLogin<T extends Response> extends GetRequest<T> implements MyProfile.TokenProvider {
    public AbstractLogin(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public RequestError getError() {
        return new RequestError(
                context.getString(R.string.login_error_title),
                context.getString(R.string.login_error_message));
    }
}
