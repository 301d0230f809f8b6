/*
 * Holds the upload Url and MimeType read from a JSON object.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import org.json.JSONObject

class MediaUploadInfo(json: JSONObject) {
    val url: String
    val mimeType: String

    init {
        // get throws when the key is missing, and the cast throws unless the value is a String.
        this.url = json.get("Url") as String
        this.mimeType = json.get("MimeType") as String
    }
}
