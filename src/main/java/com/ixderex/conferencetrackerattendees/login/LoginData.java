/*
 * Holds what the login steps gather. Each factory sets one way in: a code alone, or an email
 * together with its server response, and leaves the other fields null.
 */
package com.ixderex.conferencetrackerattendees.login;

import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.services.actions.account.CheckReadyToLogin;

public class LoginData {
    /**
     * Neither factory sets this; it can be assigned after creation, as can password and domain.
     */
    public Conference conference;
    public final CheckReadyToLogin.CheckReadyToLoginResponse extras;

    public final String code;
    public final String email;
    public String password;
    public String domain;

    private LoginData(String code, String email, CheckReadyToLogin.CheckReadyToLoginResponse response) {
        this.code = code;
        this.email = email;
        extras = response;
    }

    public static LoginData throughCode(String code) {
        return new LoginData(code, null, null);
    }

    public static LoginData throughEmail(String email, CheckReadyToLogin.CheckReadyToLoginResponse response) {
        return new LoginData(null, email, response);
    }
}
