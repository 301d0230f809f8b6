/*
 * Signs the user in from an install referrer that carries a login token. onReceive pulls the token
 * out, keeps the broadcast alive with goAsync and runs LoginManager on a new thread. Whichever
 * callback fires then finishes the pending result, and only onLogged marks the session logged in.
 */
package com.ixderex.conferencetrackerattendees.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderex.commons.services.base.RequestError;
import com.ixderex.conferencetrackerattendees.services.actions.base.LoginManager;
import com.ixderex.conferencetrackerattendees.session.UserSession;

public class InstallReferrerReceiver extends BroadcastReceiver implements LoginManager.Callback {
    private PendingResult result;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String referrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        // Only the exact form token=<value> gets through: "token=abc" yields abc, while
        // "token=a=b" splits into three parts and is ignored.
        String[] strings = referrer.split("=");
        if(strings.length != 2)
            return;

        if(!strings[0].equals("token"))
            return;

        final String token = strings[1];

        // The result is stored in a field because the login callbacks, not onReceive, must call
        // finish once the background login ends.
        result = goAsync();

        Thread t = new Thread() {
            @Override
            public void run() {
                new LoginManager(InstallReferrerReceiver.this).login(token);
            }
        };

        t.start();
    }

    @Override
    public void onLogged() {
        UserSession.getDefault().login();
        result.finish();
    }

    @Override
    public void onLoginFailed(RequestError requestError) {
        result.finish();
    }
}
