/*
 * Refreshes conference data on a sync push by calling ConferenceUtils.update, but only while the
 * application holds an activity; otherwise the message is dropped, and the data map is never read.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.content.Context;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.utils.ConferenceUtils;

import java.util.Map;

public class Syncconf implements NotificationHandling {

    @Override
    public void onHandle(final Context context, final Map<String, String> data) throws Exception {
        if (AttendeesApplication.getInstance().getActivity() == null) {
            return;
        }

        ConferenceUtils.update();
    }

}
