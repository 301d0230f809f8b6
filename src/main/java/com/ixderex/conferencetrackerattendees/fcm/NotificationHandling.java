/*
 * Contract that every reflectively loaded push handler implements; any exception it throws reaches
 * the catch in MessagingService.
 */
package com.ixderex.conferencetrackerattendees.fcm;

import android.content.Context;

import java.util.Map;

public interface NotificationHandling {

    void onHandle(Context context, Map<String, String> data) throws Exception;
}
