/*
 * Holds one answer option: text, media, long text and a correctness flag. A new answer gets a
 * fresh UUID, and the JSON constructor keeps the id it reads. clone copies every field into a new
 * instance with the same id.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.commons.utils.GuidUtils
import com.ixderex.conferencetrackerattendees.extensions.optMedia
import org.json.JSONObject
import java.io.Serializable

class QuizAnswer : Serializable {
    val id: String
    var text: String? = null
    var media: Media? = null
    var longText: String? = null
    var isCorrect = false

    // new
    constructor() {
        this.id = GuidUtils.newUUID()
    }

    // copy
    constructor(id: String) {
        // clone uses this constructor so the copy keeps the original id.
        this.id = id
    }

    constructor(json: JSONObject) {
        this.id = json.getString("Id")
        this.text = json.optString("Text")
        this.media = json.optMedia("Media")
        this.longText = json.optString("LongText")
        // A missing IsCorrect reads as false.
        this.isCorrect = json.optBoolean("IsCorrect")
    }

    fun clone(): QuizAnswer {
        val copied = QuizAnswer(this.id)
        copied.text = this.text
        // The copy shares the same Media reference, because only the reference is assigned.
        copied.media = this.media
        copied.longText = this.longText
        copied.isCorrect = this.isCorrect
        return copied
    }
}
