/*
 * Reuses Post's whole notification flow and changes only the small icon it shows.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import com.ixderex.conferencetrackerattendees.R;

public class Moderaterequest extends Post {

    @Override
    protected int getNotificationIcon() {
        return R.drawable.moderaterequest_notification;
    }

}
