/*
 * Logs a user in, either with credentials or with an existing token, and then loads the data
 * needed after login. Both entry points build an AbstractLogin and pass it to one private method,
 * which chains follow-up requests on it and runs the list through SerialRequester with this object
 * as listener. Success or failure of that run is forwarded to the Callback given at construction;
 * start and update events are ignored.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import android.text.TextUtils;

import com.ixderex.commons.services.base.HttpRequest;
import com.ixderex.commons.services.base.RequestError;
import com.ixderex.commons.services.base.SerialRequester;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.services.actions.AbstractLogin;
import com.ixderex.conferencetrackerattendees.services.actions.account.CheckToken;
import com.ixderex.conferencetrackerattendees.services.actions.account.ConferenceGetSettings;
import com.ixderex.conferencetrackerattendees.services.actions.account.ConferenceNext;
import com.ixderex.conferencetrackerattendees.services.actions.account.Login;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;
import com.ixderex.conferencetrackerattendees.services.actions.account.PushRegister;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserSettingGet;

import java.util.ArrayList;
import java.util.List;

public class LoginManager implements SerialRequester.RequestListener {

    private Callback callback;

    public LoginManager(Callback callback) {
        this.callback = callback;
    }

    public void login(String domain, String email, String password) {
        AbstractLogin login = new Login(domain, email, password);
        login(login);
    }

    public void login(String token) {
        // Uses CheckToken in place of Login, so a stored token goes through the same follow-up
        // chain as a fresh login.
        AbstractLogin login = new CheckToken(token);
        login(login);
    }

    private void login(AbstractLogin login) {
        List<HttpRequest> requests = new ArrayList<>();
        requests.add(login);
        // MyProfile is built on the login request and the later requests on the profile, so each
        // is added to the list after the request it is given.
        MyProfile profile = new MyProfile(login);
        requests.add(profile);
        requests.add(new ConferenceNext(profile));
        requests.add(new ConferenceGetSettings(profile));
        requests.add(new UserSettingGet(profile));

        // Push registration is added only when the messaging token is neither null nor empty;
        // otherwise the chain ends with UserSettingGet.
        if (!TextUtils.isEmpty(MessagingService.getToken())) {
            requests.add(new PushRegister(MessagingService.getToken(), profile));
        }
        new SerialRequester(requests, this).execute();
    }

    public interface Callback {
        void onLogged();

        void onLoginFailed(RequestError error);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {
        // The requester's finish signal is mapped straight to onLogged.
        callback.onLogged();
    }

    @Override
    public void onRequestUpdate(String message) {

    }

    @Override
    public void onRequestFailed(RequestError error) {
        // A failure anywhere in the chain reaches the caller as onLoginFailed, with the
        // RequestError passed unchanged.
        callback.onLoginFailed(error);
    }

}
