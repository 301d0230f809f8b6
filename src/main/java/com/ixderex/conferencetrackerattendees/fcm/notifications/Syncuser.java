/*
 * Handles a user sync push by running a MyProfile request, but only while the application holds an
 * activity; with no activity the push is ignored, and the data map is never read.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.content.Context;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;

import java.util.Map;

public class Syncuser implements NotificationHandling {

    @Override
    public void onHandle(final Context context, final Map<String, String> data) throws Exception {
        if (AttendeesApplication.getInstance().getActivity() == null) {
            return;
        }

        new MyProfile().execute();
    }

}
