/*
 * Reads a prize from JSON with a required Id and Title. Media and company are optional.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.extensions.optCompany
import com.ixderex.conferencetrackerattendees.extensions.optMedia
import org.json.JSONObject

class Prize {
    val id: String
    val title: String
    val description: String?
    val media: Media?
    val company: Company?

    constructor(json: JSONObject) {
        this.id = json.getString("Id")
        this.title = json.getString("Title")
        // optString gives an empty string rather than null when Description is missing.
        this.description = json.optString("Description")
        this.media = json.optMedia("MediaFile")
        this.company = json.optCompany("Company")
    }
}
