/*
 * Reuses Post for likes, overriding only the icon with the bookmark drawable.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import com.ixderex.conferencetrackerattendees.R;

public class Like extends Post {

    @Override
    protected int getNotificationIcon() {

        return R.drawable.bookmark_true;
    }
}
