@file:JvmName("SiteNotificationsFragmentKt")

package com.ixderex.conferencetrackerattendees.fragments.sitenotification

import com.ixderex.conferencetrackerattendees.services.entities.SiteNotification
import com.ixderex.conferencetrackerattendees.session.UserSession
import org.json.JSONObject

/**
 * Returns a push's data: "metadata", and the "alert" that every push handler reads. Needs a
 * logged-in user. For type 2, entity 5, conference 7 and extra X, the metadata is
 * "{type: 2, id: 5, conferenceid: 7}, extra: X }".
 */
fun payload(notification: SiteNotification): HashMap<String, String> {
    val type = notification.type
    val entityId = notification.entityId

    val user = UserSession.getDefault().loggedUser
    val conference = user.conference

    return hashMapOf("metadata" to ("{" + "type: $type" +
            ", id: $entityId" +
            ", conferenceid: ${conference.id}" +
            "}, extra: " + notification.extra + " }"),
        "alert" to JSONObject().put("title", notification.title).put("body", notification.body).toString())
}
