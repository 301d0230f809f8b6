/*
 * Builds an ad from a JSON object. Id and Company are required, and getString and getJSONObject
 * throw JSONException when they are missing.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.extensions.getMedia
import org.json.JSONObject

class Ad {
    enum class Type {
        Banner, Popup, ExhibitHall
    }

    val id: String
    val media: Media
    val company: Company
    val link: String?
    val backgroundColor: String?

    constructor(json: JSONObject) {
        this.id = json.getString("Id")
        this.media = json.getMedia("Media")
        this.company = Company(json.getJSONObject("Company"))
        // When Link or BackgroundColor is missing, the null fallback leaves the field null.
        this.link = json.optString("Link", null)
        this.backgroundColor = json.optString("BackgroundColor", null)
    }
}
