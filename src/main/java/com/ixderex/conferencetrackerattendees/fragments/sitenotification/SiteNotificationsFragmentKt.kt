@file:JvmName("SiteNotificationsFragmentKt")

package com.ixderex.conferencetrackerattendees.fragments.sitenotification

import com.ixderex.conferencetrackerattendees.services.entities.SiteNotification
import com.ixderex.conferencetrackerattendees.session.UserSession
import org.json.JSONObject

/**
 * Returns a push's data: "metadata", and the "alert" that every push handler reads. Needs a
 * logged-in user. The metadata is a JSON object holding type, id, conferenceid and extra.
 */
fun payload(notification: SiteNotification): HashMap<String, String> {
    val type = notification.type
    val entityId = notification.entityId

    val user = UserSession.getDefault().loggedUser
    val conference = user.conference

    return hashMapOf("metadata" to JSONObject().put("type", type).put("id", entityId)
            .put("conferenceid", conference.id).put("extra", notification.extra).toString(),
        "alert" to JSONObject().put("title", notification.title).put("body", notification.body).toString())
}
