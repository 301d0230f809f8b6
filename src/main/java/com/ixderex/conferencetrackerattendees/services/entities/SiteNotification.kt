/*
 * Maps a server notification object into a notification record, with PublishDate parsed by
 * DateUtils.fromServerISO; read is the only field that can change afterwards.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.utils.DateUtils
import java.util.Date
import org.json.JSONObject

class SiteNotification(json: JSONObject) {
    val id: String
    val title: String
    val body: String?
    val publishDate: Date
    val type: String
    val entityId: String?
    val extra: String?
    var read: Boolean

    init {
        id = json.getString("Id")
        title = json.getString("Title")
        // optString returns an empty string, not null, when the key is missing, and the same holds
        // for EntityId and Extra.
        body = json.optString("Body")
        publishDate = DateUtils.fromServerISO(json.getString("PublishDate"))
        type = json.getString("Type")
        entityId = json.optString("EntityId")
        extra = json.optString("Extra")
        read = json.getBoolean("Read")
    }
}
