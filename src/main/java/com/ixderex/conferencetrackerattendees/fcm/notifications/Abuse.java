/*
 * Handler for the abuse notification type, so the lookup in MessagingService succeeds; onHandle
 * ignores the data.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.content.Context;

import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;

import java.util.Map;

public class Abuse implements NotificationHandling {

    @Override
    public void onHandle(Context context, Map<String, String> data) {

    }
}
