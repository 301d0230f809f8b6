package com.ixderex.conferencetrackerattendees.fcm.notifications

import android.content.Context
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling
import org.json.JSONObject

/**
 * Handler for Next Question type
 * */
class Trivianextquestion
 : NotificationHandling {
    companion object {
        var callback: TrivianextquestionCallback? = null
    }

    /**
     * Handle receiving notification
     * @param data the notification data received as a map
     * */
    override fun onHandle(context: Context, data: Map<String, String>) {
        val metadata = JSONObject(data["metadata"] ?: return)
        val questionId = metadata.getInt("extra")
        callback?.onReceiveNotification(questionId)
    }
}
